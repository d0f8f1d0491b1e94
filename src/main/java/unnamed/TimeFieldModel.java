package unnamed;

import javax.swing.SpinnerNumberModel;

/**
 * A spinner model of one time field of a {@link DateTimeDialog} (0 to {@code max}) that wraps around:
 * the value after {@code max} is 0 and the value before 0 is {@code max}.
 */
abstract class TimeFieldModel extends SpinnerNumberModel {

	private static final long serialVersionUID = 1L;

	private final DateTimeDialog dialog;
	private final int max;

	TimeFieldModel(final DateTimeDialog dialog, final int value, final int max) {
		super(Math.max(0, Math.min(max, value)), 0, max, 1);
		this.dialog = dialog;
		this.max = max;
	}

	/** The dialog whose time the field belongs to. */
	public DateTimeDialog getDialog() {
		return this.dialog;
	}

	@Override
	public Object getNextValue() {
		final int value = getNumber().intValue();
		return value >= this.max ? 0 : value + 1;
	}

	@Override
	public Object getPreviousValue() {
		final int value = getNumber().intValue();
		return value <= 0 ? this.max : value - 1;
	}
}
