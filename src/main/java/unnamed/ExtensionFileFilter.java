package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one extension (letter case
 * ignored).
 */
public class ExtensionFileFilter extends FileFilter {

	private final String description;
	private final String extension;

	/**
	 * @param description the text shown for the filter
	 * @param extension the extension, with or without the leading dot
	 */
	public ExtensionFileFilter(final String description, final String extension) {
		this.description = description;
		final String e = extension == null ? "" : extension.toLowerCase();
		this.extension = e.startsWith(".") ? e : "." + e;
	}

	@Override
	public boolean accept(final File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
	}

	@Override
	public String getDescription() {
		return description;
	}
}
