package unnamed;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/**
 * Status line of a running job: a status label, a progress bar that shows
 * either a percentage or, while busy, an indeterminate run, and a cancel
 * button. It follows a {@link SwingWorker} when registered as its property
 * change listener. All setters may be called from any thread.
 */
public class BusyIndicator extends JPanel implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private final JLabel label = new JLabel();
	private final JProgressBar progressBar = new JProgressBar(0, 100);
	private final JButton cancelButton = new JButton("\u2715");
	private volatile boolean cancelled;

	public BusyIndicator() {
		this(true);
	}

	/**
	 * @param showLabel false to show the bar without the status label
	 */
	public BusyIndicator(boolean showLabel) {
		super(new BorderLayout(4, 0));
		setOpaque(false);
		progressBar.setStringPainted(true);
		cancelButton.setVisible(false);
		cancelButton.setMargin(new java.awt.Insets(0, 4, 0, 4));
		cancelButton.addActionListener(e -> {
			cancelled = true;
			cancelButton.setEnabled(false);
		});
		if (showLabel) {
			add(label, BorderLayout.WEST);
		}
		add(progressBar, BorderLayout.CENTER);
		add(cancelButton, BorderLayout.EAST);
	}

	public JLabel getLabel() {
		return label;
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * Prepares the indicator for a job.
	 *
	 * @param visible whether it is shown
	 * @param busy true for an indeterminate run until progress is known
	 * @param cancellable whether the cancel button is offered
	 * @param status status text
	 * @param progress start value in percent
	 */
	public void start(boolean visible, boolean busy, boolean cancellable, String status, int progress) {
		cancelled = false;
		ProgressMonitors.runOnEdt(() -> {
			cancelButton.setEnabled(true);
			cancelButton.setVisible(cancellable);
			label.setText(status);
			progressBar.setValue(progress);
			progressBar.setIndeterminate(busy);
			progressBar.setStringPainted(!busy);
			setVisible(visible);
		});
	}

	public void setStatus(String status) {
		ProgressMonitors.runOnEdt(() -> label.setText(status));
	}

	/** @param busy true for an indeterminate run, false to show the percentage */
	public void setBusy(boolean busy) {
		ProgressMonitors.runOnEdt(() -> {
			progressBar.setIndeterminate(busy);
			progressBar.setStringPainted(!busy);
		});
	}

	/** Shows a percentage (0..100). */
	public void setProgress(int percent) {
		ProgressMonitors.runOnEdt(() -> {
			progressBar.setIndeterminate(false);
			progressBar.setStringPainted(true);
			progressBar.setValue(percent);
		});
	}

	/** Shows a percentage (0..100), rounded. */
	public void setProgress(float percent) {
		setProgress(Math.round(percent));
	}

	/** Lets the bar follow a progress model kept by the job. */
	public void setProgress(BoundedRangeModel model) {
		ProgressMonitors.runOnEdt(() -> progressBar.setModel(model));
	}

	public void setCancelEnabled(boolean enabled) {
		ProgressMonitors.runOnEdt(() -> {
			cancelButton.setEnabled(enabled);
			cancelButton.setVisible(enabled);
		});
	}

	/** @return true once the user pressed cancel since the last start */
	public boolean isCancelled() {
		return cancelled;
	}

	/** Follows the "progress" and "state" properties of a SwingWorker. */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("progress".equals(evt.getPropertyName()) && evt.getNewValue() instanceof Integer) {
			setProgress(((Integer) evt.getNewValue()).intValue());
		} else if ("state".equals(evt.getPropertyName()) && evt.getNewValue() == SwingWorker.StateValue.DONE) {
			setBusy(false);
		}
	}

	/**
	 * Shows a status and a percentage on an indicator that may be null.
	 */
	public static void update(BusyIndicator indicator, String status, double percent) {
		if (indicator != null) {
			indicator.setStatus(status);
			indicator.setProgress((float) percent);
		}
	}

	/**
	 * Ends the job shown on an indicator that may be null: full bar, no cancel.
	 */
	public static void finish(BusyIndicator indicator) {
		if (indicator != null) {
			indicator.setCancelEnabled(false);
			indicator.setProgress(100);
		}
	}
}
