package unnamed;

/**
 * Starts the {@link MainWindow2} program: creates the folder scan window and shows it.
 */
public class MainLauncher2 implements Runnable {

	@Override
	public void run() {
		try {
			final MainWindow2 frame = new MainWindow2();
			frame.setVisible(true);
		} catch (final Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
