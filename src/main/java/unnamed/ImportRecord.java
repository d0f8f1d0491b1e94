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
 * One line of a check record file: the operation it asks for, the name of the row and its values.
 * <p>
 * A record file is a UTF-8 text with one record per line: {@code operation;name;value;...}. Blank lines
 * and lines starting with {@code #} are left out; a line without a separator cannot be read.
 */
public class ImportRecord {

	/** Separator of the fields of a line. */
	public static final String SEPARATOR = ";";

	private final Operation operation;
	private final String name;
	private final List<String> values;

	public ImportRecord(final Operation operation, final String name, final List<String> values) {
		this.operation = operation;
		this.name = name;
		this.values = Collections.unmodifiableList(new ArrayList<>(values));
	}

	/** The operation asked for, {@code null} if the line names none that is known. */
	public Operation getOperation() {
		return operation;
	}

	public String getName() {
		return name;
	}

	public List<String> getValues() {
		return values;
	}

	/** True for a line that holds no record (blank or comment). */
	public static boolean isSkipped(final String line) {
		final String trimmed = line.trim();
		return trimmed.isEmpty() || trimmed.startsWith("#");
	}

	/**
	 * Reads one line.
	 *
	 * @return the record, {@code null} if the line cannot be read (no separator or no name)
	 */
	public static ImportRecord parse(final String line) {
		final String[] fields = line.split(SEPARATOR, -1);
		if (fields.length < 2 || fields[1].trim().isEmpty()) {
			return null;
		}
		final List<String> values = new ArrayList<>();
		for (final String value : Arrays.asList(fields).subList(2, fields.length)) {
			values.add(value.trim());
		}
		return new ImportRecord(Operation.parse(fields[0]), fields[1].trim(), values);
	}

	/**
	 * Reads the records of a file; a line that cannot be read gives a {@code null} entry.
	 *
	 * @return the records, empty if the file cannot be read
	 */
	public static List<ImportRecord> readAll(final Path file) {
		final List<ImportRecord> records = new ArrayList<>();
		try {
			for (final String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				if (!isSkipped(line)) {
					records.add(parse(line));
				}
			}
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return new ArrayList<>();
		}
		return records;
	}

	@Override
	public String toString() {
		return name;
	}
}
