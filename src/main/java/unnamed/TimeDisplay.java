package unnamed;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shows a duration as {@code h:mm:ss} in the meters of the {@link MainWindow}; a negative
 * duration (unknown) shows as {@code -:--:--}.
 */
public class TimeDisplay extends JLabel {
	private static final long serialVersionUID = 1L;

	private final MainWindow window;
	private long millis;

	public TimeDisplay(final MainWindow window) {
		super(format(0), SwingConstants.RIGHT);
		this.window = window;
	}

	/** Shows the duration. */
	public void setMillis(final long millis) {
		this.millis = millis;
		setText(format(millis));
	}

	public long getMillis() {
		return millis;
	}

	/** The duration as {@code h:mm:ss}. */
	static String format(final long millis) {
		if (millis < 0) {
			return "-:--:--";
		}
		final long s = millis / 1000;
		return String.format("%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
	}

	/** The window that shows it. */
	public MainWindow getWindow() {
		return window;
	}
}
