package unnamed;

/**
 * The columns of the table of import candidates ({@link ImportTable}), with their model index.
 */
public enum ColumnId {
	SELECTION, STATE, FILE_NAME, NAME, ORIGIN, DATE, ID, CHARGE, PROJECT_NAME, PROJECT_ID, ORIGIN_USER,
	IMPORTED_ID, FILTERED, IGNORED;

	public static final ColumnId selectionColumn = SELECTION;
	public static final ColumnId stateColumn = STATE;
	public static final ColumnId fileNameColumn = FILE_NAME;
	public static final ColumnId nameColumn = NAME;
	public static final ColumnId originColumn = ORIGIN;
	public static final ColumnId dateColumn = DATE;
	public static final ColumnId idColumn = ID;
	public static final ColumnId chargeColumn = CHARGE;
	public static final ColumnId projectNameColumn = PROJECT_NAME;
	public static final ColumnId projectIdColumn = PROJECT_ID;
	public static final ColumnId originUserColumn = ORIGIN_USER;
	public static final ColumnId importedIdColumn = IMPORTED_ID;
	public static final ColumnId filteredColumn = FILTERED;
	public static final ColumnId ignoredColumn = IGNORED;

	/** The index of the column in the table model. */
	public int index() {
		return ordinal();
	}
}
