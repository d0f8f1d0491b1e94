package unnamed;

import java.awt.Component;
import javax.swing.table.DefaultTableModel;

/** The attachment table of a record form: the first column is a check box, the others are texts. */
public class DataTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	private final Component owner;

	public DataTableModel(final Component owner, final Object[][] rows, final String[] columns) {
		super(rows, columns);
		this.owner = owner;
	}

	@Override
	public Class<?> getColumnClass(final int column) {
		return column == 0 ? Boolean.class : String.class;
	}

	/** Cells can be edited while the form is enabled. */
	@Override
	public boolean isCellEditable(final int row, final int column) {
		return this.owner == null || this.owner.isEnabled();
	}
}
