package unnamed;

import java.util.function.Consumer;

/**
 * Holds the date range record that a record editor shows, and hands the
 * edited record to the store that keeps it.
 */
public class RecordSaver {

	private DateRangeRecord record;
	private final Consumer<DateRangeRecord> store;

	/**
	 * @param record the record to edit, null to create one
	 * @param store receives each saved record, may be null
	 */
	public RecordSaver(DateRangeRecord record, Consumer<DateRangeRecord> store) {
		this.record = record;
		this.store = store;
	}

	/** @return 1 while a record is held, else 0 */
	public int getRecordCount() {
		return record == null ? 0 : 1;
	}

	public DateRangeRecord getRecord() {
		return record;
	}

	/** Keeps the edited record and passes it to the store. */
	public void save(DateRangeRecord edited) {
		this.record = edited;
		if (store != null) {
			store.accept(edited);
		}
	}
}
