package unnamed;

/** The second field (0-59, wrapping around) of a {@link DateTimeDialog}. */
public class SecondModel extends TimeFieldModel {

	private static final long serialVersionUID = 1L;

	public SecondModel(final DateTimeDialog dialog, final int second) {
		super(dialog, second, 59);
	}
}
