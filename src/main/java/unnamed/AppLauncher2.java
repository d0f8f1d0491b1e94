package unnamed;

/**
 * Starts the {@link MainWindow3} program: the window asks for the workspace file and builds itself; its
 * {@link StartupTask} shows it.
 */
public class AppLauncher2 implements Runnable {

	@Override
	public void run() {
		new MainWindow3();
	}
}
