package unnamed;

/**
 * The columns of the item tables (editing dialogs) with their model index, and the export formats of the
 * items; with the state flags those dialogs keep.
 */
public final class Environment3 {

	/** A column of the item tables. */
	public enum Column {
		ACTIVE, PUBLIC, ID, NAME, X, Y, Z, IN_DATA_SYS, EDIT_MODE, COMMENT;

		/** The index of the column in the table model. */
		public int getModelIndex() {
			return ordinal();
		}
	}

	/** Export formats of items. */
	public enum Format {
		MSZ
	}

	public static final Column activeColumn = Column.ACTIVE;
	public static final Column publicColumn = Column.PUBLIC;
	public static final Column idColumn = Column.ID;
	public static final Column nameColumn = Column.NAME;
	public static final Column XColumn = Column.X;
	public static final Column YColumn = Column.Y;
	public static final Column ZColumn = Column.Z;
	public static final Column inDataSysColumn = Column.IN_DATA_SYS;
	public static final Column editModeColumn = Column.EDIT_MODE;
	public static final Column commentColumn = Column.COMMENT;

	public static final Format MSZ = Format.MSZ;

	private static int[] state;
	private static int[] flags;

	private Environment3() {
	}

	public static int[] getState() {
		return state;
	}

	public static void setState(final int[] value) {
		state = value;
	}

	public static int[] flags() {
		return flags;
	}

	public static void setFlags(final int[] value) {
		flags = value;
	}
}
