package unnamed;

import java.util.Locale;

/**
 * Kinds of image files held by an archive's image set. The kind names the entry of the archive
 * that holds the image: its lower-case name followed by the image extension.
 */
public enum FileKind {
	PLAIN, STANDARD, QUICK, ORIGINAL, GENERIC, BASIC,
	PRIMARY, SECONDARY, TERTIARY, QUATERNARY, QUINARY, SENARY, SEPTENARY, OCTONARY, SOURCE;

	/** Name of the archive entries of this kind, without extension. */
	public String entryName() {
		return name().toLowerCase(Locale.ROOT);
	}

	/** The kind whose entry name starts the given entry name, or null. */
	public static FileKind ofEntry(String entryName) {
		String name = entryName;
		int slash = name.lastIndexOf('/');
		if (slash >= 0) {
			name = name.substring(slash + 1);
		}
		int dot = name.indexOf('.');
		if (dot >= 0) {
			name = name.substring(0, dot);
		}
		for (FileKind kind : values()) {
			if (kind.entryName().equals(name.toLowerCase(Locale.ROOT))) {
				return kind;
			}
		}
		return null;
	}
}
