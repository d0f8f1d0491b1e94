package unnamed;

/**
 * Run on the event thread: shows a progress (percent) on the busy indicator of the inspection window.
 */
public class ProgressRunnable implements Runnable {
	private final MainFrame4 frame;
	private final int percent;

	public ProgressRunnable(MainFrame4 frame, int percent) {
		this.frame = frame;
		this.percent = percent;
	}

	@Override
	public void run() {
		frame.busyIndicator.setProgress(percent);
	}
}
