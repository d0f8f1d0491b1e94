package unnamed;

/**
 * Run on the event thread: clears the busy indicator of the inspection window (no status, no progress).
 */
public class ResetRunnable implements Runnable {
	private final MainFrame4 frame;

	public ResetRunnable(MainFrame4 frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.busyIndicator.setStatus("");
		frame.busyIndicator.setProgress(0);
		frame.busyIndicator.setBusy(false);
	}
}
