package unnamed;

import java.util.function.Consumer;

/**
 * Receives the progress of a console run (percent) and prints it each time it passes another ten
 * percent.
 */
public class ResultCollector implements Consumer<Float> {

	private float last = -1f;
	private int reported = -1;

	@Override
	public void accept(final Float percent) {
		if (percent == null) {
			return;
		}
		last = percent;
		final int step = (int) (percent / 10);
		if (step > reported) {
			reported = step;
			System.out.println(String.format(java.util.Locale.ROOT, "%.0f %%", percent));
		}
	}
}
