package unnamed;

/**
 * Receives the progress of a job: a percentage, or null while unknown, and a
 * message, or null when unchanged.
 */
@FunctionalInterface
public interface ProgressListener {

	void onProgress(Float progress, String message);
}
