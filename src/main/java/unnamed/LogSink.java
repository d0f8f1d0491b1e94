package unnamed;

/**
 * Receiver of the messages of a job that runs without its own window: plain
 * messages, errors, and the end of the job.
 */
public interface LogSink {

	/** Reports a plain message. */
	void info(String message);

	/** Reports an error. */
	void error(String message);

	/** Tells that the job has ended. */
	void finish();
}
