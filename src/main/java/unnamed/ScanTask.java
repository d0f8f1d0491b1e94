package unnamed;

/**
 * Delivers one status message of a scan to the listeners of its scan context (see {@link TaskQueue}).
 */
public class ScanTask implements Runnable {
	private final Probe probe;

	public ScanTask(Probe probe) {
		this.probe = probe;
	}

	@Override
	public void run() {
		ScanContext context = probe.getContext();
		if (context != null) {
			context.publish(probe);
		} else {
			Log.logger.info(probe.describe(false));
		}
	}
}
