package unnamed;

import model.Matrix42;

/** A booking that also carries a transform (the entry row of a {@link RecordListPanel}). */
public class TransactionRecord extends Reservation {

	private final Matrix42 matrix;

	public TransactionRecord(final String id, final String code, final Matrix42 matrix, final long bookedFor,
			final boolean active, final long startTime, final long endTime) {
		super(id, code, bookedFor, active, startTime, endTime);
		this.matrix = matrix;
	}

	public Matrix42 getMatrix() {
		return this.matrix;
	}
}
