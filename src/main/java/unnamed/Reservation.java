package unnamed;

import java.util.Calendar;

/** A booking of an {@link Account}: a note, whether it is active, and its start and end time. */
public class Reservation {

	private final String id;
	private final String note;
	private final long bookedFor;
	private final boolean flag;
	private final long startTime;
	private final long endTime;

	/**
	 * @param id        number of the booking in its account
	 * @param note      the note
	 * @param bookedFor the day the booking was made for (milliseconds)
	 * @param flag      whether the booking is active
	 * @param startTime start (milliseconds)
	 * @param endTime   end (milliseconds)
	 */
	public Reservation(final String id, final String note, final long bookedFor, final boolean flag,
			final long startTime, final long endTime) {
		this.id = id;
		this.note = note;
		this.bookedFor = bookedFor;
		this.flag = flag;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getId() {
		return this.id;
	}

	public String getNote() {
		return this.note;
	}

	public boolean getFlag() {
		return this.flag;
	}

	public long getStartTime() {
		return this.startTime;
	}

	public long getEndTime() {
		return this.endTime;
	}

	/** The start as a calendar (a new one on each call). */
	public Calendar getStartDate() {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(this.startTime);
		return calendar;
	}

	@Override
	public String toString() {
		return this.id + " " + this.note + " (" + DateFormats.format(this.bookedFor) + ")";
	}
}
