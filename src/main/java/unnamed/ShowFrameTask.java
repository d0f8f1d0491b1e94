package unnamed;

/**
 * Shows a built {@link MainFrame3} (on the event dispatch thread).
 */
public class ShowFrameTask implements Runnable {

	private final MainFrame3 frame;

	public ShowFrameTask(MainFrame3 frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.setVisible(true);
		frame.toFront();
	}
}
