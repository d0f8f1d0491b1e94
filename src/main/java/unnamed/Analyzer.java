package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The import check: reads check record files ({@link ImportRecord}) and makes findings of what would go
 * wrong on import, kept per {@link Category}:
 * <ul>
 * <li>{@link Category#ERROR}: the file cannot be read, or a line cannot be read as a record;</li>
 * <li>{@link Category#WARNING}: a record names no known operation, or names a row a second time;</li>
 * <li>{@link Category#INFO}: a file holds no record.</li>
 * </ul>
 */
public class Analyzer {

	private final Map<Category, List<Finding>> findings = new EnumMap<>(Category.class);

	public Analyzer() {
		for (final Category category : Category.values()) {
			findings.put(category, new ArrayList<>());
		}
	}

	/**
	 * Checks one file; its findings are added to those of the files checked before.
	 *
	 * @return the findings of this file, in line order
	 */
	public synchronized List<Finding> analyze(final Path file) {
		final String source = String.valueOf(file.getFileName());
		final List<Finding> found = new ArrayList<>();
		final List<String> lines;
		try {
			lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		} catch (IOException e) {
			found.add(new Finding(Category.ERROR, source, 0, "file cannot be read: " + e.getMessage()));
			keep(found);
			return found;
		}
		final Set<String> names = new HashSet<>();
		int records = 0;
		for (int i = 0; i < lines.size(); i++) {
			final String line = lines.get(i);
			if (ImportRecord.isSkipped(line)) {
				continue;
			}
			final int number = i + 1;
			final ImportRecord record = ImportRecord.parse(line);
			if (record == null) {
				found.add(new Finding(Category.ERROR, source, number, "line cannot be read as a record"));
				continue;
			}
			records++;
			if (record.getOperation() == null) {
				found.add(new Finding(Category.WARNING, source, number, "unknown operation"));
			}
			if (!names.add(record.getName())) {
				found.add(new Finding(Category.WARNING, source, number, "row named again: " + record.getName()));
			}
		}
		if (records == 0) {
			found.add(new Finding(Category.INFO, source, 0, "no record"));
		}
		keep(found);
		return found;
	}

	private void keep(final List<Finding> found) {
		for (final Finding finding : found) {
			findings.get(finding.getCategory()).add(finding);
		}
	}

	/** The findings of a category made so far, in the order they were made. */
	public synchronized List<Finding> getFindings(final Category category) {
		return new ArrayList<>(findings.get(category));
	}

	/** Forgets all findings. */
	public synchronized void clear() {
		for (final List<Finding> list : findings.values()) {
			list.clear();
		}
	}
}
