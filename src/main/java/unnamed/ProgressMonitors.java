package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Creates the progress monitors of jobs started from the user interface: each
 * one is a bar in the application's {@link ProgressHost} while the job runs;
 * its messages also go to the log.
 */
public final class ProgressMonitors {

	private ProgressMonitors() {
	}

	/**
	 * Creates a monitor and shows it in the progress area.
	 *
	 * @param title name of the job
	 * @return the active monitor
	 */
	public static ProgressMonitor create(String title) {
		Bar bar = new Bar(title);
		runOnEdt(() -> ProgressHost.getInstance().addProgress(bar));
		return bar;
	}

	static void runOnEdt(Runnable task) {
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}

	/** A job's progress bar with title and status line. */
	public static class Bar extends JPanel implements ProgressMonitor {

		private static final long serialVersionUID = 1L;

		private final String title;
		private final JLabel statusLabel = new JLabel(" ");
		private final JProgressBar progressBar = new JProgressBar(0, 100);
		private volatile boolean active = true;

		public Bar(String title) {
			super(new BorderLayout(4, 2));
			this.title = title;
			setBorder(BorderFactory.createTitledBorder(title));
			progressBar.setIndeterminate(true);
			add(progressBar, BorderLayout.CENTER);
			add(statusLabel, BorderLayout.SOUTH);
		}

		public String getTitle() {
			return title;
		}

		@Override
		public void accept(Float progress, String message) {
			if (!active) {
				return;
			}
			runOnEdt(() -> {
				if (progress != null && progress >= 0) {
					progressBar.setIndeterminate(false);
					progressBar.setValue(Math.round(Math.min(100f, progress)));
				} else {
					progressBar.setIndeterminate(true);
				}
				if (message != null) {
					statusLabel.setText(message);
				}
			});
		}

		@Override
		public void setStatus(String status) {
			show(status, null);
		}

		@Override
		public void info(String message) {
			Log.logger.info(message);
			show(message, null);
		}

		@Override
		public void warning(String message) {
			Log.logger.warn(message);
			show(message, Color.ORANGE.darker());
		}

		@Override
		public void error(String message) {
			Log.logger.error(message);
			show(message, Color.RED);
		}

		private void show(String message, Color color) {
			runOnEdt(() -> {
				statusLabel.setText(message);
				statusLabel.setForeground(color != null ? color : getForeground());
			});
		}

		@Override
		public void setActive(boolean active) {
			boolean wasActive = this.active;
			this.active = active;
			if (wasActive && !active) {
				runOnEdt(() -> ProgressHost.getInstance().removeProgress(this));
			} else if (!wasActive && active) {
				runOnEdt(() -> ProgressHost.getInstance().addProgress(this));
			}
		}

		@Override
		public boolean isActive() {
			return active;
		}
	}
}
