package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The outcome of a file chooser: approved with the chosen files, or cancelled (no files).
 */
public final class FileChooserResult {

	private final List<File> files;

	/**
	 * The outcome of a chooser.
	 *
	 * @param files the chosen files ({@code null} or empty: the chooser was cancelled)
	 */
	public FileChooserResult(final List<File> files) {
		final List<File> chosen = new ArrayList<>();
		if (files != null) {
			for (final File file : files) {
				if (file != null) {
					chosen.add(file);
				}
			}
		}
		this.files = Collections.unmodifiableList(chosen);
	}

	/** @return {@code true} when files were chosen */
	public boolean isApproved() {
		return !files.isEmpty();
	}

	/** @return the first chosen file, or {@code null} when the chooser was cancelled */
	public File getFile() {
		return files.isEmpty() ? null : files.get(0);
	}

	/** @return the chosen files (empty when the chooser was cancelled) */
	public List<File> getFiles() {
		return files;
	}
}
