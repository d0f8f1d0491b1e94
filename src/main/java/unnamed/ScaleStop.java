package unnamed;

/**
 * One stage of a {@link ColorRamp}: the part [from, to] (in percent) of the ramp it covers and the bar
 * that counts its steps.
 */
public class ScaleStop {

	private final float from;
	private final float to;
	private final ProgressBar2 bar;

	public ScaleStop(float from, float to) {
		this(from, to, 1);
	}

	/**
	 * @param from start of the stage, percent of the ramp
	 * @param to end of the stage, percent of the ramp
	 * @param steps number of steps the stage is expected to take
	 */
	public ScaleStop(float from, float to, int steps) {
		this.from = from;
		this.to = to;
		this.bar = new ProgressBar2(null, Math.max(1, steps));
	}

	/** The bar that counts the steps of the stage. */
	public ProgressBar2 getBar() {
		return bar;
	}

	/** The percent of the ramp reached when the stage has done the share (0..1) of its steps. */
	public float percentAt(float share) {
		float s = Math.max(0f, Math.min(1f, share));
		return from + (to - from) * s;
	}

	@Override
	public String toString() {
		return from + ".." + to + "%";
	}
}
