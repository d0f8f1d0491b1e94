package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * Writes the nodes of the inspection window to text files: all nodes with their main values, or a table of
 * chosen property columns.
 */
public final class ExportWriter {
	/** columns written by {@link #exportAll} */
	static final String[] ALL_COLUMNS = { "name", "kind", "type", "status", "objective", "description", "comment" };
	static final String SEPARATOR = "\t";

	private ExportWriter() {
	}

	/**
	 * Writes one line per node (name, kind, type, status, objective value, description, comment) after a header
	 * line.
	 *
	 * @param chosenPath the path the user chose (its folder is used when {@code fileName} is relative)
	 * @param fileName the file written
	 * @return null when written, else the error message
	 */
	public static String exportAll(List<TreeNode> nodes, String chosenPath, String fileName) {
		Path target = Paths.get(fileName);
		if (!target.isAbsolute() && chosenPath != null && Paths.get(chosenPath).getParent() != null) {
			target = Paths.get(chosenPath).getParent().resolve(fileName);
		}
		try (Writer w = Files.newBufferedWriter(target, StandardCharsets.UTF_8)) {
			w.write(String.join(SEPARATOR, ALL_COLUMNS));
			w.write('\n');
			for (TreeNode node : nodes) {
				String[] values = { node.getName(), node.getKind(), node.getType(), String.valueOf(node.getStatus()),
						String.valueOf(node.getObjectiveValue()), node.getDescription(), node.getComment() };
				w.write(joinCells(values, SEPARATOR));
				w.write('\n');
			}
			return null;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}
	}

	/**
	 * Writes a table: a header of the column names, then for each node its property of each column.
	 *
	 * @return whether the file was written
	 */
	public static boolean exportTable(List<TreeNode> nodes, String[] columns, String fileName, String separator) {
		String sep = separator == null || separator.isEmpty() ? SEPARATOR : separator;
		String[] cols = columns == null ? new String[0] : columns;
		try (Writer w = Files.newBufferedWriter(Paths.get(fileName), StandardCharsets.UTF_8)) {
			w.write(joinCells(cols, sep));
			w.write('\n');
			for (TreeNode node : nodes) {
				String[] values = new String[cols.length];
				for (int i = 0; i < cols.length; i++) {
					values[i] = node.getProperty(cols[i]);
				}
				w.write(joinCells(values, sep));
				w.write('\n');
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/** Joins cells; a null cell is empty, separators and line breaks inside a cell become spaces. */
	static String joinCells(String[] values, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			String v = values[i] == null ? "" : values[i];
			sb.append(v.replace(separator, " ").replace('\n', ' ').replace('\r', ' '));
		}
		return sb.toString();
	}
}
