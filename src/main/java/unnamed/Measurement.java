package unnamed;

import java.awt.Component;

import javax.swing.event.ChangeListener;

/**
 * A measured value edited in a spinner ({@link SliderModel}): a length or an angle in the unit the user
 * chose (see {@link ComponentUtil#createMeasurement}).
 */
public class Measurement {

	private final CoordinateType type;
	private final MeasureUnit unit;
	private final String name;
	private final SliderModel spinner;

	public Measurement(final CoordinateType type, final MeasureUnit unit, final double value, final String name,
			final ChangeListener listener) {
		this.type = type;
		this.unit = unit;
		this.name = name;
		this.spinner = new SliderModel(value);
		this.spinner.setName(name);
		if (listener != null) {
			this.spinner.addChangeListener(listener);
		}
	}

	public CoordinateType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public MeasureUnit getUnit() {
		return unit;
	}

	/** The value of the spinner in the unit of the measurement. */
	public Conversion<MeasureUnit> getConversion() {
		return new Conversion<>(unit, spinner.getAmount());
	}

	public SliderModel getSpinner() {
		return spinner;
	}

	/** The component that shows the measurement (its spinner). */
	public Component getComponent() {
		return spinner;
	}
}
