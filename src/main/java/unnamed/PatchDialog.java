package unnamed;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import patch.PatchManager;
import patch.PatchType;

/**
 * Asks for the type of the patch to build, starting from the type the caller proposes, and makes the
 * chosen type the one the {@link PatchManager} uses.
 */
public final class PatchDialog {

	private PatchDialog() {
	}

	/**
	 * Shows the modal choice.
	 *
	 * @param owner        the window it belongs to
	 * @param proposed     the type selected at first
	 * @param virtualPatch only the virtual type may be chosen
	 * @return {@code true} when the user confirmed a type other than {@link PatchType#DISABLED}
	 */
	public static boolean showPatchDialog(final Window owner, final PatchType proposed, final boolean virtualPatch) {
		final JComboBox<PatchType> types = new JComboBox<>(
				virtualPatch ? new PatchType[] { PatchType.VIRTUAL } : PatchType.values());
		types.setSelectedItem(virtualPatch ? PatchType.VIRTUAL : proposed);
		final int answer = JOptionPane.showConfirmDialog(owner, types, String.valueOf(proposed),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		final PatchType chosen = (PatchType) types.getSelectedItem();
		if (answer != JOptionPane.OK_OPTION || chosen == null || chosen == PatchType.DISABLED) {
			return false;
		}
		PatchManager.getInstance().setPatchType(chosen);
		return true;
	}
}
