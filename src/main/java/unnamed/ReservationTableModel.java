package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of the booking table of a {@link BookingFrame}: shown, not edited in place. */
public class ReservationTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	private final BookingFrame frame;

	public ReservationTableModel(final BookingFrame frame, final Object[][] rows, final Object[] columns) {
		super(rows, columns);
		this.frame = frame;
	}

	public BookingFrame getFrame() {
		return this.frame;
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		return false;
	}
}
