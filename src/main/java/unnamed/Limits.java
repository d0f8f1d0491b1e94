package unnamed;

/**
 * Limits of fitted radii: when enabled, only radii within [lower, upper] are accepted.
 */
public class Limits {
	private boolean enabled;
	private double lower;
	private double upper;

	public Limits(boolean enabled, double lower, double upper) {
		update(enabled, lower, upper);
	}

	public void update(boolean enabled, double lower, double upper) {
		this.enabled = enabled;
		this.lower = lower;
		this.upper = upper;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** @return whether a radius is accepted */
	public boolean accepts(double radius) {
		return !enabled || (radius >= lower && radius <= upper);
	}
}
