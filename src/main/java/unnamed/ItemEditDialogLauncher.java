package unnamed;

/**
 * Starts the {@link ItemEditDialog} program: the item table of a new, empty box editor, in a modal
 * dialog of its own.
 */
public class ItemEditDialogLauncher implements Runnable {

	@Override
	public void run() {
		final ItemEditDialog dialog = new ItemEditDialog(new ModeHandler(), null);
		dialog.setVisible(true);
	}
}
