package unnamed;

/**
 * The columns of the pair table of the {@link TableSelectionDialog} ({@link SelectableTable}),
 * with their model index.
 */
public enum ClipColumn {
	ACTIVE, IN_DATA_SYS, ITEM_NAME, NAME, COMMENT;

	public static final ClipColumn activeColumn = ACTIVE;
	public static final ClipColumn inDataSysColumn = IN_DATA_SYS;
	public static final ClipColumn itemNameColumn = ITEM_NAME;
	public static final ClipColumn nameColumn = NAME;
	public static final ClipColumn commentColumn = COMMENT;

	/** The index of the column in the table model. */
	public int index() {
		return ordinal();
	}
}
