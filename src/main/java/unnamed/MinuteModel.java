package unnamed;

/** The minute field (0-59, wrapping around) of a {@link DateTimeDialog}. */
public class MinuteModel extends TimeFieldModel {

	private static final long serialVersionUID = 1L;

	public MinuteModel(final DateTimeDialog dialog, final int minute) {
		super(dialog, minute, 59);
	}
}
