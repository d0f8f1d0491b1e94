package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Shows files in the file browser of the system. */
public final class Browser {

	private Browser() {
	}

	/**
	 * Shows a file (selected in its folder where the system can) or a folder in the file browser.
	 *
	 * @return whether the browser was asked to show it
	 */
	public static boolean reveal(final Path path) {
		if (path == null || !Desktop.isDesktopSupported()) {
			return false;
		}
		final Desktop desktop = Desktop.getDesktop();
		try {
			if (!Files.isDirectory(path) && desktop.isSupported(Desktop.Action.BROWSE_FILE_DIR)) {
				desktop.browseFileDirectory(path.toFile());
				return true;
			}
			final Path folder = Files.isDirectory(path) ? path : path.getParent();
			if (folder != null && desktop.isSupported(Desktop.Action.OPEN)) {
				desktop.open(folder.toFile());
				return true;
			}
		} catch (IOException | IllegalArgumentException | UnsupportedOperationException e) {
			Log.logger.error(Log.describe(e));
		}
		return false;
	}
}
