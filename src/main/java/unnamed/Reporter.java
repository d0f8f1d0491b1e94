package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * Reports the course of a job: messages and key/value lines, progress in
 * percent and timing. The short calls of renderers and loaders
 * ({@link #report}, {@link #status}, {@link #warning}, {@link #error},
 * {@link #accept}, {@link #progress}, ...) are written on top of the main
 * calls.
 */
public interface Reporter {

	void logMessage(String message);

	void logKeyValue(String key, String value);

	void setDepth(int depth);

	int getCount();

	LogSession getSession();

	String getLabel();

	void logLine(String message);

	List<String> getLines();

	void onStart(String message);

	void onMessage(String message);

	void setArgs(String[] label);

	void setTags(String[] tags);

	Component createView(ViewFactory factory);

	void onClose();

	AbstractButton createButton();

	void printSummary();

	void flush();

	/**
	 * @param progress percent done, negative when unknown
	 * @return false if the value was not taken
	 */
	boolean setProgress(Float progress);

	float getProgress();

	LoadOptions getLog();

	void resetTimer();

	long getStartTime();

	long getElapsed();

	BusyIndicator getConfig();

	/** Reports a plain message. */
	default void report(String message) {
		logMessage(message);
	}

	/** Reports the percentage done. */
	default void progress(float percent) {
		setProgress(percent);
	}

	/**
	 * Reports a progress step: the percentage (negative when unknown) and a
	 * message (null when unchanged).
	 */
	default void accept(float percent, String message) {
		if (percent >= 0) {
			setProgress(percent);
		}
		if (message != null) {
			onMessage(message);
		}
	}

	/** Shows what the job is doing now. */
	default void status(String message) {
		onMessage(message);
	}

	default void warning(String message) {
		logLine(message);
	}

	default void error(String message) {
		logLine(message);
	}

	default void exception(Throwable e) {
		logLine(Log.stackTraceOf(e));
	}

	/** Reports the error that stopped the job and its cause. */
	default void failure(String message, Throwable cause) {
		error(message);
		exception(cause);
	}
}
