package unnamed;

/**
 * The progress of a job made of stages, shown as a ramp of {@link ScaleStop}s: each message starts the
 * next stage. A ramp can be nested in a stage of an enclosing ramp (its parent stage), whose bar then
 * follows the whole ramp.
 */
public class ColorRamp {

	private final ScaleStop parent;
	private final ScaleStop[] stops;
	private int index = -1;
	private TextContent message;

	/**
	 * @param parent the stage of the enclosing ramp this ramp runs in, null when none
	 * @param stops the stages, in order
	 */
	public ColorRamp(ScaleStop parent, ScaleStop[] stops) {
		this.parent = parent;
		this.stops = stops.clone();
		for (ScaleStop s : this.stops) {
			s.getBar().setStop(parent);
		}
	}

	/** The current stage (the first one before any message), null when the ramp has none. */
	public ScaleStop getStop() {
		if (stops.length == 0) {
			return null;
		}
		return stops[Math.max(0, index)];
	}

	/** Starts the next stage with the message (the last stage goes on when there is none after it). */
	public void setMessage(TextContent message) {
		this.message = message;
		if (index + 1 < stops.length) {
			if (index >= 0) {
				ScaleStop done = stops[index];
				done.getBar().setValue(done.getBar().getMaximum());
			}
			index++;
		}
		if (parent != null) {
			ProgressBar2 bar = parent.getBar();
			bar.setValue(bar.getMinimum() + Math.round(getPercent() * (bar.getMaximum() - bar.getMinimum()) / 100f));
		}
	}

	public TextContent getMessage() {
		return message;
	}

	/** Progress of the whole ramp in percent. */
	public float getPercent() {
		if (index < 0 || stops.length == 0) {
			return 0f;
		}
		ScaleStop s = stops[index];
		return s.percentAt(s.getBar().getShare());
	}
}
