package unnamed;

import javax.swing.table.DefaultTableModel;

/** The readings of the plan an {@link EntryFrame} edits, one row each: shown, not edited in place. */
public class PlanTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	private final EntryFrame frame;

	public PlanTableModel(final EntryFrame frame, final Object[][] rows, final Object[] columns) {
		super(rows, columns);
		this.frame = frame;
	}

	public EntryFrame getFrame() {
		return this.frame;
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		return false;
	}
}
