package unnamed;

import java.util.Calendar;

/** A described period: a description and its start and end date and time. */
public class DateRangeRecord {

	private String description = "";
	private final Calendar start = Calendar.getInstance();
	private final Calendar end = Calendar.getInstance();

	public String getDescription() {
		return this.description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	/** The start; change it in place. */
	public Calendar getStart() {
		return this.start;
	}

	/** The end; change it in place. */
	public Calendar getEnd() {
		return this.end;
	}
}
