package unnamed;

import java.util.ArrayList;

/**
 * Builds column configurations: attribute sets and lists of them from their text form, and the per-column
 * layout/style sets of the result trees.
 * <p>
 * A list of entries is written as the entries' text forms (see {@link Attributes2#parse(String)})
 * separated by {@code '|'}; a column spec is {@code name} or {@code name:width}.
 */
public final class ColumnFactory {

	public static final char ENTRY_SEPARATOR = '|';
	public static final char WIDTH_SEPARATOR = ':';
	public static final int DEFAULT_WIDTH = 100;

	private ColumnFactory() {
	}

	/** One attribute set from its text form; empty for null. */
	public static Attributes2 parseSingle(String text) {
		Attributes2 attributes = new Attributes2();
		attributes.parse(text);
		return attributes;
	}

	/** A list of attribute sets separated by {@code '|'}; blank entries are skipped. */
	public static ArrayList<Attributes2> parseEntries(String text) {
		ArrayList<Attributes2> entries = new ArrayList<>();
		if (text == null) return entries;
		int start = 0;
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || text.charAt(i) == ENTRY_SEPARATOR) {
				String entry = text.substring(start, i);
				if (!entry.trim().isEmpty()) entries.add(parseSingle(entry));
				start = i + 1;
			}
		}
		return entries;
	}

	/** Column name -> position (0-based) for the given column specs. */
	public static Attributes2 createLayout(String[] columns) {
		Attributes2 layout = new Attributes2();
		if (columns == null) return layout;
		for (int i = 0; i < columns.length; i++) {
			layout.put(nameOf(columns[i]), i);
		}
		return layout;
	}

	/** Column name -> preferred width for the given column specs ({@link #DEFAULT_WIDTH} if none given). */
	public static Attributes2 createStyles(String[] columns) {
		Attributes2 styles = new Attributes2();
		if (columns == null) return styles;
		for (String column : columns) {
			styles.put(nameOf(column), widthOf(column));
		}
		return styles;
	}

	static String nameOf(String spec) {
		int sep = spec.indexOf(WIDTH_SEPARATOR);
		return (sep < 0 ? spec : spec.substring(0, sep)).trim();
	}

	static int widthOf(String spec) {
		int sep = spec.indexOf(WIDTH_SEPARATOR);
		if (sep < 0) return DEFAULT_WIDTH;
		try {
			return Integer.parseInt(spec.substring(sep + 1).trim());
		} catch (NumberFormatException e) {
			return DEFAULT_WIDTH;
		}
	}
}
