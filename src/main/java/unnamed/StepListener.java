package unnamed;

/**
 * Receives the progress of a job that runs a known number of steps.
 */
@FunctionalInterface
public interface StepListener {

	/**
	 * @param done steps done so far
	 * @param total all steps
	 */
	void onProgress(int done, int total);
}
