package unnamed;

/** Takes the problems met while reading: exceptions, leveled lines and messages for the user. */
public interface ErrorSink {

	void reportError(Throwable error);

	void log(LogLevel level, String text);

	/** A problem told to the user. */
	void report(Messages message);
}
