package unnamed;

/**
 * A closed range of values [min, max] whose bounds can be changed.
 */
public class DoubleRange extends Range {

	public DoubleRange(double min, double max) {
		super(min, max);
	}
}
