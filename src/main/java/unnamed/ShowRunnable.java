package unnamed;

/**
 * Run on the event thread: shows the busy indicator of the inspection window.
 */
public class ShowRunnable implements Runnable {
	private final MainFrame4 frame;

	public ShowRunnable(MainFrame4 frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.busyIndicator.setVisible(true);
		frame.busyIndicator.setBusy(true);
	}
}
