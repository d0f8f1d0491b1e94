package unnamed;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes rows of comma separated values (RFC 4180 quoting: values with separators, quotes or
 * line breaks are quoted, quotes doubled).
 */
public class CsvWriter implements Closeable {
	private static final char SEPARATOR = ',';

	private final Writer writer;

	public CsvWriter(File file) throws IOException {
		this(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)));
	}

	public CsvWriter(Writer writer) {
		this.writer = writer;
	}

	/** Writes one row; null values are written empty. */
	public void writeRow(String... values) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				line.append(SEPARATOR);
			}
			line.append(quote(values[i]));
		}
		line.append("\r\n");
		writer.write(line.toString());
	}

	static String quote(String value) {
		if (value == null) {
			return "";
		}
		if (value.indexOf(SEPARATOR) < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0 && value.indexOf('\r') < 0) {
			return value;
		}
		return '"' + value.replace("\"", "\"\"") + '"';
	}

	@Override
	public void close() throws IOException {
		writer.close();
	}
}
