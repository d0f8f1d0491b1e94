package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A CSV table read from a file: a header line and data rows. Fields are separated by commas or,
 * when the header holds more semicolons than commas, by semicolons; fields may be quoted with
 * double quotes (a doubled quote stands for one quote, quoted fields may span lines).
 */
public class CsvFile {

	private final Path source;
	private final List<String> header;
	private final String[][] rows;

	public CsvFile(Path source, List<String> header, String[][] rows) {
		this.source = source;
		this.header = Collections.unmodifiableList(new ArrayList<>(header));
		this.rows = rows;
	}

	/** Reads the file (UTF-8, a leading byte order mark is skipped). */
	public static CsvFile read(Path file) throws IOException {
		String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		return parse(file, text);
	}

	/** Parses CSV text; the first record is the header. */
	public static CsvFile parse(Path source, String text) {
		if (text.startsWith("\uFEFF")) {
			text = text.substring(1);
		}
		char separator = detectSeparator(text);
		List<List<String>> records = new ArrayList<>();
		List<String> record = new ArrayList<>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		boolean fieldStarted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted) {
				if (c == '"') {
					if (i + 1 < text.length() && text.charAt(i + 1) == '"') {
						field.append('"');
						i++;
					} else {
						quoted = false;
					}
				} else {
					field.append(c);
				}
			} else if (c == '"') {
				quoted = true;
				fieldStarted = true;
			} else if (c == separator) {
				record.add(field.toString());
				field.setLength(0);
				fieldStarted = true;
			} else if (c == '\r' || c == '\n') {
				if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
					i++;
				}
				if (fieldStarted || field.length() > 0) {
					record.add(field.toString());
					records.add(record);
				}
				record = new ArrayList<>();
				field.setLength(0);
				fieldStarted = false;
			} else {
				field.append(c);
			}
		}
		if (fieldStarted || field.length() > 0) {
			record.add(field.toString());
			records.add(record);
		}
		List<String> header = records.isEmpty() ? Collections.emptyList() : records.get(0);
		String[][] rows = new String[Math.max(0, records.size() - 1)][];
		for (int r = 1; r < records.size(); r++) {
			rows[r - 1] = records.get(r).toArray(new String[0]);
		}
		return new CsvFile(source, header, rows);
	}

	private static char detectSeparator(String text) {
		int end = text.indexOf('\n');
		String first = end < 0 ? text : text.substring(0, end);
		long semicolons = first.chars().filter(ch -> ch == ';').count();
		long commas = first.chars().filter(ch -> ch == ',').count();
		return semicolons > commas ? ';' : ',';
	}

	public Path getSource() {
		return source;
	}

	public List<String> getHeader() {
		return header;
	}

	/** The data rows, without the header. */
	public String[][] getRows() {
		return rows;
	}

	/** The number of data rows. */
	public int getCount() {
		return rows.length;
	}

	/** The first field of every data row, null for a row whose first field is empty. */
	public List<String> getNames() {
		List<String> names = new ArrayList<>();
		for (String[] row : rows) {
			String name = row.length == 0 ? null : row[0].trim();
			if (name != null && !name.isEmpty()) {
				names.add(name);
			} else if (row.length > 0 && Arrays.stream(row).anyMatch(v -> !v.trim().isEmpty())) {
				names.add(null);
			}
		}
		return names;
	}

	/** The field of a data row, empty when the row is shorter. */
	public String valueAt(int row, int column) {
		String[] values = rows[row];
		return column < values.length ? values[column] : "";
	}
}
