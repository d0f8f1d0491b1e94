package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The reading table of an {@link EntryFrame}: one selected row at a time. */
public class PlanTable extends JTable {

	private static final long serialVersionUID = 1L;

	private final EntryFrame frame;

	public PlanTable(final EntryFrame frame, final TableModel model) {
		super(model);
		this.frame = frame;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFillsViewportHeight(true);
	}

	public EntryFrame getFrame() {
		return this.frame;
	}
}
