package unnamed;

import net.miginfocom.swing.MigLayout;

/**
 * Builds {@link MigLayout}s step by step: layout constraints, column constraints and row
 * constraints, and, for a section of a form, the constraints by which the section is placed
 * in its parent ({@link #withConstraints(String)}). The form code also calls such a finished
 * factory the layout constraints of a section.
 * <p>
 * The callers spell the steps in three ways ({@code withLayout/withColumns/withRows},
 * {@code layoutConstraints/columnConstraints/rowConstraints}, {@code columns/rows}) and finish
 * with {@link #build()} or {@link #create()}; all of them set the same constraints.
 */
public class MigLayoutFactory {

	private String layout = "";
	private String columns = "";
	private String rows = "";
	private String constraints = "";

	/** A factory with no constraints. */
	public MigLayoutFactory() {
	}

	/**
	 * A factory with the given constraints.
	 *
	 * @param layout layout constraints
	 * @param columns column constraints
	 * @param rows row constraints
	 */
	public MigLayoutFactory(final String layout, final String columns, final String rows) {
		withLayout(layout).withColumns(columns).withRows(rows);
	}

	/** Sets the layout constraints. */
	public MigLayoutFactory withLayout(final String value) {
		layout = orEmpty(value);
		return this;
	}

	/** Sets the column constraints. */
	public MigLayoutFactory withColumns(final String value) {
		columns = orEmpty(value);
		return this;
	}

	/** Sets the row constraints. */
	public MigLayoutFactory withRows(final String value) {
		rows = orEmpty(value);
		return this;
	}

	/**
	 * Sets the constraints by which the laid out section is placed in its parent.
	 *
	 * @param value component constraints
	 * @return this factory
	 */
	public MigLayoutFactory withConstraints(final String value) {
		constraints = orEmpty(value);
		return this;
	}

	/** Same as {@link #withLayout(String)}. */
	public MigLayoutFactory layoutConstraints(final String value) {
		return withLayout(value);
	}

	/** Same as {@link #withColumns(String)}. */
	public MigLayoutFactory columnConstraints(final String value) {
		return withColumns(value);
	}

	/** Same as {@link #withRows(String)}. */
	public MigLayoutFactory rowConstraints(final String value) {
		return withRows(value);
	}

	/** Same as {@link #withColumns(String)}. */
	public MigLayoutFactory columns(final String value) {
		return withColumns(value);
	}

	/** Same as {@link #withRows(String)}. */
	public MigLayoutFactory rows(final String value) {
		return withRows(value);
	}

	/** @return a new layout with the constraints set */
	public MigLayout build() {
		return new MigLayout(layout, columns, rows);
	}

	/** Same as {@link #build()}. */
	public MigLayout create() {
		return build();
	}

	private static String orEmpty(final String value) {
		return value == null ? "" : value;
	}
}
