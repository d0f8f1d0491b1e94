package unnamed;

/**
 * The state of a running indexing job, for the windows that show it: the source being read
 * ({@link #title()}), the source read last ({@link #artist()}) and the progress of reading and
 * of writing (0..1).
 */
public class TrackMetadata {

	private volatile String title;
	private volatile String artist;
	private volatile float progress;
	private volatile float bytesProgress;
	private volatile boolean started;
	private volatile boolean finished;

	/** A source is being read. */
	public void markStarted(final String name) {
		title = name;
		started = true;
	}

	/** A source has been read. */
	public void markFinished(final String name) {
		artist = name;
	}

	/** The job has ended. */
	public void finish() {
		finished = true;
	}

	/**
	 * @param progress share of the points read (0..1)
	 * @param bytesProgress share of the data written (0..1)
	 */
	public void accept(final float progress, final float bytesProgress) {
		this.progress = progress;
		this.bytesProgress = bytesProgress;
		started = true;
	}

	/** Whether the job runs. */
	public boolean isActive() {
		return started && !finished;
	}

	/** The source being read (null before the first). */
	public String title() {
		return title;
	}

	/** The source read last (null before the first is done). */
	public String artist() {
		return artist;
	}

	public float getProgress() {
		return progress;
	}
}
