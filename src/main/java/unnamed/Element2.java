package unnamed;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.SwingWorker;

/**
 * A background job of the user interface. Its progress (0..100) is kept by the job's
 * {@link Monitor}, which is also the job's {@link ProgressMonitor}: setting its value updates the
 * worker's "progress" property, which the busy indicator given to the constructor follows;
 * its messages go to the indicator's status line and the log.
 *
 * @param <V> type of the intermediate results the job publishes
 */
public abstract class Element2<V> extends SwingWorker<Integer, V> {

	/** the indicator that shows the job, may be null */
	protected final BusyIndicator busyIndicator;
	private final Monitor monitor = new Monitor();
	private ColorRamp colorRamp;
	private long startTime;

	protected Element2(BusyIndicator dialog) {
		this.busyIndicator = dialog;
		if (dialog != null) {
			addPropertyChangeListener(dialog);
		}
	}

	/** The indicator that shows the job, may be null. */
	public BusyIndicator getDialog() {
		return busyIndicator;
	}

	/**
	 * Starts the job: resets the progress and notes the start time. Subclasses call it first.
	 *
	 * @return the progress at the start (0)
	 */
	@Override
	protected Integer doInBackground() {
		startTime = System.currentTimeMillis();
		monitor.setActive(true);
		monitor.setValue(0);
		return 0;
	}

	/** The progress model and message receiver of the job. */
	public Monitor getProgressMonitor() {
		return monitor;
	}

	/** The progress in percent. */
	public int getPercent() {
		return getProgress();
	}

	/** The colour ramp that shows the progress of the job's parts, null when none is shown. */
	public ColorRamp getColorRamp() {
		return colorRamp;
	}

	/** Progress model (0..100) and monitor of the job. */
	public class Monitor extends DefaultBoundedRangeModel implements ProgressMonitor {

		private static final long serialVersionUID = 1L;

		private volatile boolean active = true;

		Monitor() {
			super(0, 0, 0, 100);
		}

		@Override
		public void setValue(int n) {
			int value = Math.max(0, Math.min(100, n));
			super.setValue(value);
			if (active) {
				setProgress(value);
			}
		}

		@Override
		public void accept(Float progress, String message) {
			if (progress != null) {
				setValue(Math.round(progress));
			}
			if (message != null) {
				setStatus(message);
			}
		}

		@Override
		public void setStatus(String status) {
			if (busyIndicator != null) {
				busyIndicator.setStatus(status);
			}
			Log.logger.debug(status);
		}

		/** Shows a status with its title. */
		public void status(String title, Object message) {
			setStatus(title + ": " + message);
		}

		/** Reports a message. */
		public void print(Object message) {
			info(String.valueOf(message));
		}

		@Override
		public void info(String message) {
			if (busyIndicator != null) {
				busyIndicator.setStatus(message);
			}
			Log.logger.info(message);
		}

		@Override
		public void warning(String message) {
			if (busyIndicator != null) {
				busyIndicator.setStatus(message);
			}
			Log.logger.warn(message);
		}

		@Override
		public void error(String message) {
			if (busyIndicator != null) {
				busyIndicator.setStatus(message);
			}
			Log.logger.error(message);
		}

		@Override
		public void setActive(boolean active) {
			this.active = active;
		}

		@Override
		public boolean isActive() {
			return active && !isCancelled();
		}
	}
}
