package unnamed;

/** Starts the {@link FileMatchWindow} program: creates the window and shows it. */
public class MainLauncher implements Runnable {

	@Override
	public void run() {
		try {
			FileMatchWindow window = new FileMatchWindow();
			window.frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
