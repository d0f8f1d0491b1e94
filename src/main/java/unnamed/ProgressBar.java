package unnamed;

import javax.swing.JProgressBar;

/**
 * A 0..100 progress bar that shows its percentage.
 */
public class ProgressBar extends JProgressBar {
	private static final long serialVersionUID = 1L;

	public ProgressBar() {
		super(0, 100);
		setStringPainted(true);
	}
}
