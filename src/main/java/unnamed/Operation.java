package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * What an {@link ImportRecord} asks for in the table of a document: add a row, update the row of the
 * same name, or remove it. The operations are applied in this order.
 */
public enum Operation {
	ADD, UPDATE, REMOVE;

	/**
	 * Applies the operation with its records to the rows of a table.
	 *
	 * @param items the rows (not changed)
	 * @param entries the records of this operation
	 * @return the new rows
	 */
	public List<Object> apply(final List<?> items, final List<?> entries) {
		final List<Object> result = new ArrayList<>(items);
		for (final Object entry : entries) {
			if (!(entry instanceof ImportRecord)) {
				continue;
			}
			final ImportRecord record = (ImportRecord) entry;
			final int index = indexOf(result, record.getName());
			switch (this) {
			case ADD:
				result.add(record);
				break;
			case UPDATE:
				if (index >= 0) {
					result.set(index, record);
				} else {
					result.add(record);
				}
				break;
			default:
				if (index >= 0) {
					result.remove(index);
				}
				break;
			}
		}
		return result;
	}

	private static int indexOf(final List<Object> rows, final String name) {
		for (int i = 0; i < rows.size(); i++) {
			final Object row = rows.get(i);
			final String rowName = row instanceof ImportRecord ? ((ImportRecord) row).getName() : String.valueOf(row);
			if (Objects.equals(rowName, name)) {
				return i;
			}
		}
		return -1;
	}

	/** The operation of a name (case ignored), or {@code null} for none. */
	public static Operation parse(final String name) {
		for (final Operation operation : values()) {
			if (operation.name().equalsIgnoreCase(name.trim())) {
				return operation;
			}
		}
		return null;
	}
}
