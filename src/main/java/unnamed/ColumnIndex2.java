package unnamed;

/**
 * Columns of the import file table ({@link FileTableModel}): title, value class and model index.
 */
public enum ColumnIndex2 {
	FILETYPE("Type", FileTypeRules.class),
	FILEPATH("Path", String.class),
	FILENAME("Name", String.class),
	FILEEXT("Extension", String.class),
	ID("ID", Integer.class),
	OUTPUTNAME("Output name", String.class),
	POSITION("Position", String.class),
	STATUS("Status", Integer.class),
	STATE("State", Integer.class),
	COMMENT("Comment", String.class);

	private final String title;
	private final Class<?> type;

	ColumnIndex2(String title, Class<?> type) {
		this.title = title;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public Class<?> getType() {
		return type;
	}

	/** Index of this column in the table model ({@link FileTableModel} keeps the declaration order). */
	public int index() {
		return ordinal();
	}
}
