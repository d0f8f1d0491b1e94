package unnamed;

/**
 * Receives the progress events of a background job.
 */
public interface ProgressEventListener {

	void onProgress(ProgressEvent event);
}
