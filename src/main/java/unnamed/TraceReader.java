package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a trace file of the time-line window ({@link MainFrame2#loadFile}): a UTF-8 text whose first
 * line names the columns, separated by tabs, and whose other lines hold one element each (values in
 * the same order). Blank lines are left out; missing values are empty.
 */
public class TraceReader {

	/** Separator of the columns of a line. */
	public static final String SEPARATOR = "\t";

	private final BufferedReader reader;
	private String[] columns;

	public TraceReader(final InputStream input) {
		this.reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
	}

	/** The column names, read with the first line ({@code null} before). */
	public String[] getColumns() {
		return columns == null ? null : columns.clone();
	}

	/**
	 * Reads the next element.
	 *
	 * @return the element (column name -> value), {@code null} at the end of the trace
	 */
	public Attributes2 next() throws IOException {
		if (columns == null) {
			final String header = readLine();
			if (header == null) {
				return null;
			}
			columns = header.split(SEPARATOR, -1);
			for (int i = 0; i < columns.length; i++) {
				columns[i] = columns[i].trim();
			}
		}
		final String line = readLine();
		if (line == null) {
			return null;
		}
		final String[] values = line.split(SEPARATOR, -1);
		final Attributes2 element = new Attributes2();
		for (int i = 0; i < columns.length; i++) {
			element.put(columns[i], i < values.length ? values[i].trim() : "");
		}
		return element;
	}

	/** Reads all remaining elements. */
	public List<Attributes2> readAll() throws IOException {
		final List<Attributes2> elements = new ArrayList<>();
		for (Attributes2 e = next(); e != null; e = next()) {
			elements.add(e);
		}
		return elements;
	}

	private String readLine() throws IOException {
		String line;
		do {
			line = reader.readLine();
		} while (line != null && line.isBlank());
		return line;
	}
}
