package unnamed;

import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Loads the list of archives of the batch converter's input folder in the background, then hands it
 * to the window.
 */
public class ConversionTask implements Runnable {

	private final MainFrame5 frame;
	private final File root;
	private final ArrayList<ArchiveFile> result;
	private final LoadMode mode;

	/**
	 * @param frame the window that receives the list
	 * @param root the input folder
	 * @param result receives the archives found
	 * @param mode whether the sub-folders are searched too
	 */
	public ConversionTask(MainFrame5 frame, File root, ArrayList<ArchiveFile> result, LoadMode mode) {
		this.frame = frame;
		this.root = root;
		this.result = result;
		this.mode = mode == null ? LoadMode.FOLDER : mode;
	}

	@Override
	public void run() {
		try {
			if (root.isDirectory()) {
				result.addAll(SheetLoader.load(root, mode));
			}
		} catch (RuntimeException e) {
			Log.logger.error(root + ": " + Log.stackTrace(e));
		}
		SwingUtilities.invokeLater(() -> {
			frame.busy = false;
			frame.messageLabel.setText(String.valueOf(result.size()));
			frame.loadItems(result, root);
		});
	}
}
