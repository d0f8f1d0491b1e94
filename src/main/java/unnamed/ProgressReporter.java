package unnamed;

/** Shows the progress of the start-up: a status text and a share done. */
public interface ProgressReporter {

	void showStatus(String status);

	/** @param percent share done, 0 to 1 */
	void setProgress(double percent);

	/** The start-up is over: the display is closed. */
	void hideSplash();
}
