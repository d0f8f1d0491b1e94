package unnamed;

import java.nio.file.Path;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * The scene folders an import can go into, for the position box of {@link ImportDialog2}.
 */
public class PositionComboModel extends DefaultComboBoxModel<Path> {
	private static final long serialVersionUID = 1L;

	private final transient ImportDialog2 dialog;

	public PositionComboModel(ImportDialog2 dialog, List<Path> positions) {
		super(positions.toArray(new Path[0]));
		this.dialog = dialog;
	}

	/** Choosing a folder checks the dialog's inputs again. */
	@Override
	public void setSelectedItem(Object item) {
		super.setSelectedItem(item);
		if (dialog != null && dialog.pathField != null) {
			dialog.validateInputs();
		}
	}
}
