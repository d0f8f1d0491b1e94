package unnamed;

import java.util.function.BiConsumer;

/**
 * Progress of a running job as the user sees it: a percentage with a message
 * ({@link #accept(Float, String)}, either part may be null), a status line,
 * and messages of three levels. A monitor is active until the job finishes.
 */
public interface ProgressMonitor extends LogSink, BiConsumer<Float, String> {

	/** Shows what the job is doing now. */
	void setStatus(String status);

	/** Reports something the user should look at; the job goes on. */
	void warning(String message);

	/** Shows or ends the monitor; an ended monitor takes no more progress. */
	void setActive(boolean active);

	/** @return true until the monitor was ended */
	boolean isActive();

	/** Describes the whole job; by default shown as status. */
	default void setDescription(String description) {
		setStatus(description);
	}

	@Override
	default void finish() {
		setActive(false);
	}

	/** Reports a message; same as {@link #info(String)}. */
	default void report(String message) {
		info(message);
	}

	/** Reports an error; same as {@link #error(String)}. */
	default void reportError(String message) {
		error(message);
	}

	/** Reports an exception as error. */
	default void reportException(Throwable e) {
		error(Log.formatException(e));
	}

	/** Reports the error that stops the job, and ends the monitor. */
	default void fail(String message) {
		error(message);
		finish();
	}

	/**
	 * Returns a monitor that reports to this one and also hands each progress
	 * step to a callback.
	 *
	 * @param callback receives percentage and message of each step
	 * @return the joined monitor
	 */
	default ProgressMonitor withCallback(BiConsumer<Float, String> callback) {
		final ProgressMonitor target = this;
		return new ProgressMonitor() {
			@Override
			public void accept(Float progress, String message) {
				target.accept(progress, message);
				callback.accept(progress, message);
			}

			@Override
			public void setStatus(String status) {
				target.setStatus(status);
			}

			@Override
			public void setDescription(String description) {
				target.setDescription(description);
			}

			@Override
			public void info(String message) {
				target.info(message);
			}

			@Override
			public void warning(String message) {
				target.warning(message);
			}

			@Override
			public void error(String message) {
				target.error(message);
			}

			@Override
			public void setActive(boolean active) {
				target.setActive(active);
			}

			@Override
			public boolean isActive() {
				return target.isActive();
			}

			@Override
			public void finish() {
				target.finish();
			}
		};
	}
}
