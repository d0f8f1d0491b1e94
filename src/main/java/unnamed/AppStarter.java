package unnamed;

/**
 * Starts the {@link ExportFrame} program: creates the frame (it shows itself) and makes it the
 * owner of the program's dialogs.
 */
public class AppStarter implements Runnable {

	@Override
	public void run() {
		try {
			ExportFrame.ownerFrame = new ExportFrame();
		} catch (final Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
