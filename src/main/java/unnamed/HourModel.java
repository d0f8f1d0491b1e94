package unnamed;

/** The hour field (0-23, wrapping around) of a {@link DateTimeDialog}. */
public class HourModel extends TimeFieldModel {

	private static final long serialVersionUID = 1L;

	public HourModel(final DateTimeDialog dialog, final int hour) {
		super(dialog, hour, 23);
	}
}
