package unnamed;

import javax.swing.DefaultBoundedRangeModel;

/**
 * Counts the steps of one stage of a job (it can back a {@code JProgressBar}): every message
 * reported counts one step. The bar belongs to the stage of the enclosing ramp it is shown in, if any.
 */
public class ProgressBar2 extends DefaultBoundedRangeModel {

	private static final long serialVersionUID = 1L;

	private ScaleStop stop;
	private TextContent message;

	/**
	 * @param stop the stage of the enclosing ramp this bar is shown in, null when none
	 * @param steps the number of steps expected
	 */
	public ProgressBar2(ScaleStop stop, int steps) {
		super(0, 0, 0, Math.max(1, steps));
		this.stop = stop;
	}

	/** The stage of the enclosing ramp this bar is shown in, null when none. */
	public ScaleStop getStop() {
		return stop;
	}

	void setStop(ScaleStop stop) {
		this.stop = stop;
	}

	/** Reports the message of the next step and counts the step. */
	public void setMessage(TextContent message) {
		this.message = message;
		if (getValue() < getMaximum()) {
			setValue(getValue() + 1);
		} else {
			fireStateChanged();
		}
	}

	public TextContent getMessage() {
		return message;
	}

	/** The share (0..1) of the expected steps done. */
	public float getShare() {
		int range = getMaximum() - getMinimum();
		return range <= 0 ? 1f : (getValue() - getMinimum()) / (float) range;
	}
}
