package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The booking table of a {@link BookingFrame}: one selected row at a time. */
public class ReservationTable extends JTable {

	private static final long serialVersionUID = 1L;

	private final BookingFrame frame;

	public ReservationTable(final BookingFrame frame, final TableModel model) {
		super(model);
		this.frame = frame;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFillsViewportHeight(true);
	}

	public BookingFrame getFrame() {
		return this.frame;
	}
}
