package unnamed;

import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Shows the progress of the export pass of the {@link MainWindow} (percent) on its export meter.
 */
public class ProgressReporter3 implements Consumer<Float> {

	private final MainWindow window;

	public ProgressReporter3(final MainWindow window) {
		this.window = window;
	}

	@Override
	public void accept(final Float percent) {
		if (percent == null) {
			return;
		}
		SwingUtilities.invokeLater(() -> window.doneMeter.setProgress(percent.floatValue()));
	}
}
