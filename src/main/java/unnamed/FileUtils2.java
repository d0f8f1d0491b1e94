package unnamed;

import java.awt.Component;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

/**
 * File operations that tell the user when they fail.
 */
public final class FileUtils2 {
	private FileUtils2() {
	}

	/**
	 * Deletes a file or folder.
	 *
	 * @param path      what to delete
	 * @param recursive whether a folder is deleted with its contents
	 * @param message   text shown before the error when the deletion fails; empty for no message box
	 * @param parent    owner of the message box
	 * @return whether the path is gone
	 */
	public static boolean remove(Path path, boolean recursive, String message, Component parent) {
		if (path == null || !Files.exists(path)) {
			return true;
		}
		try {
			if (recursive && Files.isDirectory(path)) {
				FileUtils.deleteDirectory(path.toFile());
			} else {
				Files.delete(path);
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			if (message != null && !message.isEmpty()) {
				JOptionPane.showMessageDialog(parent, message + "\n" + e.getMessage(), message, JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
	}

	/** Deletes a file or folder; a failure is only logged. */
	public static boolean remove(Path path, boolean recursive) {
		return remove(path, recursive, "", null);
	}
}
