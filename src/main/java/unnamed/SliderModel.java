package unnamed;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The spinner of a {@link Measurement}: a value of at least zero in the unit of the measurement,
 * stepped by a tenth of a unit.
 */
public class SliderModel extends JSpinner {

	private static final long serialVersionUID = 1L;

	/** Step of the spinner, in units. */
	public static final double STEP = 0.1;

	public SliderModel(final double value) {
		super(new SpinnerNumberModel(Math.max(0.0, value), 0.0, Double.MAX_VALUE, STEP));
	}

	/** The value shown, in the unit of the measurement. */
	public double getAmount() {
		return ((Number) getValue()).doubleValue();
	}
}
