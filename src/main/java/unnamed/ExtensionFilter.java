package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

/**
 * Accepts the files with one extension and makes file names with it.
 */
public class ExtensionFilter extends FileFilter2 {

	private final String extension;

	private static volatile ExtensionFilter selected;

	/**
	 * @param extension the extension, with or without its leading dot; empty for files without one
	 */
	public ExtensionFilter(String extension) {
		String ext = extension == null ? "" : extension.trim().toLowerCase(Locale.ROOT);
		if (ext.startsWith(".")) {
			ext = ext.substring(1);
		}
		this.extension = ext.isEmpty() ? "" : "." + ext;
	}

	@Override
	public String getExtension() {
		return extension;
	}

	@Override
	public boolean accept(File file) {
		if (file == null || file.isDirectory()) {
			return false;
		}
		String name = file.getName().toLowerCase(Locale.ROOT);
		if (extension.isEmpty()) {
			return extensionOf(name).isEmpty();
		}
		return name.endsWith(extension) && name.length() > extension.length();
	}

	/** Whether the file of the path has this extension (see {@link #accept(File)}). */
	public boolean matches(Path path) {
		return path != null && accept(path.toFile());
	}

	/** Makes this the extension given to files that have none (see {@link #getSelected()}). */
	public void select() {
		selected = this;
	}

	/** @return the extension last {@link #select() selected}, null if none */
	public static ExtensionFilter getSelected() {
		return selected;
	}

	/**
	 * The file name with this extension.
	 *
	 * @param name file name
	 * @param replace when set, another extension of the name is replaced; otherwise it is kept and this one appended
	 */
	public String filename(String name, boolean replace) {
		if (name.toLowerCase(Locale.ROOT).endsWith(extension) && !extension.isEmpty()) {
			return name;
		}
		String base = name;
		if (replace) {
			String ext = extensionOf(name);
			if (!ext.isEmpty()) {
				base = name.substring(0, name.length() - ext.length() - 1);
			}
		}
		return base + extension;
	}

	/** The path with this extension on its file name (see {@link #filename(String, boolean)}). */
	public Path filename(Path path, boolean replace) {
		Path name = path.getFileName();
		if (name == null) {
			return path;
		}
		return path.resolveSibling(filename(name.toString(), replace));
	}

	/** The extensions of the filters without dots, as Swing's file name filters take them. */
	public static String[] toExtensions(List<ExtensionFilter> filters) {
		return filters.stream()
				.map(ExtensionFilter::getExtension)
				.filter(ext -> !ext.isEmpty())
				.map(ext -> ext.substring(1))
				.toArray(String[]::new);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ExtensionFilter && ((ExtensionFilter) o).extension.equals(extension);
	}

	@Override
	public int hashCode() {
		return extension.hashCode();
	}
}
