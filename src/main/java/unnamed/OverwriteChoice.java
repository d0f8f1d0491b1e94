package unnamed;

import java.awt.Frame;

/**
 * What the user chose in the {@link ConflictDialog} when a target exists already: skip or replace
 * this one, skip or replace all of them, or cancel; {@link #NOTHING} while no choice is made.
 */
public enum OverwriteChoice {
	NOTHING, SKIP, REPLACE, SKIPALL, REPLACEALL, CANCEL;

	/**
	 * Asks the user what to do with an existing target: shows a modal {@link ConflictDialog}.
	 *
	 * @param owner the owner frame (may be {@code null})
	 * @param title the name of the target
	 * @param text the path of the target
	 * @return the choice; {@link #CANCEL} when the dialog was closed
	 */
	public static OverwriteChoice ask(final Frame owner, final String title, final String text) {
		final ConflictDialog dialog = new ConflictDialog(owner, title, text);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		return dialog.getChoice();
	}
}
