package unnamed;

import java.util.Locale;

/**
 * Types of scan source files and the file name extensions that identify them.
 */
public enum FileTypeRules {
	UNDEFINED,
	/** point cloud in PTX text format */
	PTX("ptx"),
	/** panorama image */
	PANO("jpg", "jpeg", "png", "tif", "tiff"),
	/** E57 point cloud with colour or grey values */
	E57RGBBW("e57"),
	/** ultra high definition image */
	UHD("jpg", "jpeg", "png"),
	/** point of interest: no source file */
	POI,
	/** virtual station: no source file */
	VIRTUAL;

	private final String[] extensions;

	FileTypeRules(String... extensions) {
		this.extensions = extensions;
	}

	/** Tells whether the extension (with or without leading dot, any case) belongs to this type. */
	public boolean accepts(String extension) {
		if (extension == null) {
			return false;
		}
		String ext = extension.startsWith(".") ? extension.substring(1) : extension;
		for (String e : extensions) {
			if (e.equals(ext.toLowerCase(Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}

	/** The type of the first licensed module. */
	public static FileTypeRules primaryType() {
		return PTX;
	}

	/** The type of the second licensed module. */
	public static FileTypeRules secondaryType() {
		return E57RGBBW;
	}

	public static boolean isPrimary(String extension) {
		return primaryType().accepts(extension);
	}

	public static boolean isSecondary(String extension) {
		return secondaryType().accepts(extension);
	}
}
