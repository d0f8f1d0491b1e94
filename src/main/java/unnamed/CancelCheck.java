package unnamed;

/**
 * A job that can be cancelled and keeps a log of its steps.
 */
public class CancelCheck {
	/** the job's log, may be null */
	public LoadOptions log;
	private volatile boolean cancelled;

	public CancelCheck(LoadOptions log) {
		this.log = log;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancelled = true;
	}

	/** @return whether the job is cancelled (false without a job) */
	public static boolean isCancelled(CancelCheck check) {
		return check != null && check.isCancelled();
	}
}
