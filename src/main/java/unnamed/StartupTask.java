package unnamed;

/** Shows the window of {@link MainWindow3} once its layout is built. */
public class StartupTask implements Runnable {

	private final MainWindow3 window;

	public StartupTask(final MainWindow3 window) {
		this.window = window;
	}

	@Override
	public void run() {
		if (this.window.frame != null) {
			this.window.frame.setVisible(true);
			this.window.frame.toFront();
		}
	}
}
