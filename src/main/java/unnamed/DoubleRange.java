package unnamed;

/**
 * A closed range of values [min, max] whose bounds can be changed.
 */
public class DoubleRange {

	private double min;
	private double max;

	public DoubleRange(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	@Override
	public String toString() {
		return "[" + min + ", " + max + "]";
	}
}
