package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.Locale;

/**
 * Image file formats written by the exporters: the ImageIO writer name and the file name extension.
 */
public enum ImageFormat {
	PNG("png", ".png"),
	JPG("jpg", ".jpg", ".jpeg");

	private final String formatName;
	private final String[] extensions;

	ImageFormat(String formatName, String... extensions) {
		this.formatName = formatName;
		this.extensions = extensions;
	}

	/** The name of the ImageIO writer of this format. */
	public String formatName() {
		return formatName;
	}

	/** The file name extension of this format, with its leading dot. */
	public String getExtension() {
		return extensions[0];
	}

	/** Tells whether the file name ends with one of the extensions of this format (case-insensitive). */
	public boolean matches(String fileName) {
		String lower = fileName.toLowerCase(Locale.ROOT);
		for (String ext : extensions) {
			if (lower.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The file name of an image of this format.
	 *
	 * @param name base name
	 * @param replaceExtension when set, an extension the name already has is dropped first
	 */
	public String toFileName(String name, boolean replaceExtension) {
		String base = name;
		if (replaceExtension) {
			int dot = base.lastIndexOf('.');
			int sep = Math.max(base.lastIndexOf('/'), base.lastIndexOf('\\'));
			if (dot > sep + 1) {
				base = base.substring(0, dot);
			}
		}
		return base + getExtension();
	}

	/** The format matching the extension of the file, PNG when none matches. */
	public static ImageFormat fromFile(File file) {
		return fromName(file.getName());
	}

	public static ImageFormat fromFile(Path file) {
		return fromName(String.valueOf(file.getFileName()));
	}

	private static ImageFormat fromName(String fileName) {
		ImageFormat format = find(fileName);
		return format == null ? PNG : format;
	}

	/** The format matching the extension of the file name, null when none matches. */
	static ImageFormat find(String fileName) {
		for (ImageFormat format : values()) {
			if (format.matches(fileName)) {
				return format;
			}
		}
		return null;
	}
}
