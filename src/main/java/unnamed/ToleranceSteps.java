package unnamed;

/**
 * Seven ascending tolerance steps: far below, below, slightly below, exact, slightly above, above, far above.
 */
public class ToleranceSteps {
	private final float[] steps;

	public ToleranceSteps(float farBelow, float below, float slightlyBelow, float exact, float slightlyAbove,
			float above, float farAbove) {
		this.steps = new float[] { farBelow, below, slightlyBelow, exact, slightlyAbove, above, farAbove };
	}

	public float get(int index) {
		return steps[index];
	}

	public int size() {
		return steps.length;
	}

	/**
	 * Index of the step nearest to the value (0..6).
	 */
	public int classify(double value) {
		int best = 0;
		double bestDistance = Double.MAX_VALUE;
		for (int i = 0; i < steps.length; i++) {
			double d = Math.abs(value - steps[i]);
			if (d < bestDistance) {
				bestDistance = d;
				best = i;
			}
		}
		return best;
	}
}
