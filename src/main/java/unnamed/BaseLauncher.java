package unnamed;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

/**
 * Drives the start of a program: creates its application object, runs the start-up on it (options, licence,
 * project, windows) and ends the program according to the result. While the start-up runs a splash window
 * may show its progress.
 */
public abstract class BaseLauncher {

	private static volatile SplashWindow splash;

	/** The application object for the command line {@code args}. */
	protected abstract Application2 createPrimaryProcess(String[] args);

	/** Starts {@code application}; its window is open when this returns {@link LaunchResult#SUCCESS}. */
	protected abstract LaunchResult runLauncher(Application2 application, String[] args);

	/** Ends the start-up with {@code result} (exits the program on a failure). */
	protected abstract void handleResult(LaunchResult result);

	/** Runs the start-up of the program {@code launcher} for the command line {@code args}. */
	public static void runProjectEntry(final BaseLauncher launcher, final String[] args) {
		final Application2 application = launcher.createPrimaryProcess(args);
		LaunchResult result;
		try {
			result = launcher.runLauncher(application, args);
		} catch (final RuntimeException e) {
			Log.logger.error(Log.stackTrace(e));
			result = LaunchResult.FAILED;
		} finally {
			closeSplash();
		}
		launcher.handleResult(result);
	}

	/** Shows the splash window of the project {@code appInfo} until the start-up ends; its progress display. */
	static ProgressReporter openSplash(final AppConfig appConfig, final AppInfo appInfo) {
		onEventThread(() -> {
			if (splash == null) {
				splash = new SplashWindow(appConfig, appInfo.getDisplayName(), appInfo);
				splash.setVisible(true);
			}
		});
		return splash;
	}

	/** Closes the splash window, if one is open. */
	static void closeSplash() {
		final SplashWindow window = splash;
		if (window != null) {
			splash = null;
			EventQueue.invokeLater(() -> {
				window.hideSplash();
				window.dispose();
			});
		}
	}

	private static void onEventThread(final Runnable task) {
		if (EventQueue.isDispatchThread()) {
			task.run();
			return;
		}
		try {
			EventQueue.invokeAndWait(task);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (final InvocationTargetException e) {
			Log.logger.error(Log.stackTrace(e.getCause()));
		}
	}
}
