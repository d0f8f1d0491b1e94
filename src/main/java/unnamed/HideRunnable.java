package unnamed;

/**
 * Run on the event thread: hides the busy indicator of the inspection window.
 */
public class HideRunnable implements Runnable {
	private final MainFrame4 frame;

	public HideRunnable(MainFrame4 frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.busyIndicator.setVisible(false);
	}
}
