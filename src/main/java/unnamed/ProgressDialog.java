package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * Progress window of a job: a message line, a progress bar and an optional
 * cancel button. The second form follows an output file that a job writes:
 * it runs until the file exists and its size stays the same for one poll, and
 * shows path and size.
 */
public class ProgressDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** time between two looks at a followed file */
	static final int POLL_MILLIS = 500;

	private final JLabel messageLabel = new JLabel(" ");
	private final JProgressBar progressBar = new JProgressBar(0, 1000);
	private final JButton cancelButton = new JButton();
	private volatile boolean cancelled;
	private Timer fileTimer;

	/**
	 * @param owner window above which the dialog shows
	 * @param modality modality of the dialog
	 * @param title window title
	 * @param showPercent whether the bar shows the percentage as text
	 * @param cancellable whether a cancel button is offered
	 * @param cancelText text of the cancel button
	 */
	public ProgressDialog(Window owner, Dialog.ModalityType modality, String title, boolean showPercent,
			boolean cancellable, String cancelText) {
		super(owner, title, modality);
		build(showPercent, cancellable, cancelText);
		setLocationRelativeTo(owner);
	}

	/**
	 * Follows an output file that a job writes.
	 *
	 * @param file the output file
	 * @param owner window above which the dialog shows
	 */
	public ProgressDialog(File file, JFrame owner) {
		super(owner, file.getName(), Dialog.ModalityType.MODELESS);
		build(false, true, null);
		progressBar.setIndeterminate(true);
		messageLabel.setText(file.getAbsolutePath());
		cancelButton.setText(javax.swing.UIManager.getString("OptionPane.okButtonText"));
		cancelButton.setEnabled(false);
		cancelButton.addActionListener(e -> dispose());
		long[] lastSize = { -1L };
		fileTimer = new Timer(POLL_MILLIS, e -> {
			long size = file.isFile() ? file.length() : -1L;
			if (size >= 0) {
				messageLabel.setText(file.getAbsolutePath() + "  (" + NumberFormat.getIntegerInstance().format(size) + " B)");
			}
			if (isComplete(lastSize[0], size)) {
				fileTimer.stop();
				progressBar.setIndeterminate(false);
				progressBar.setValue(progressBar.getMaximum());
				cancelButton.setEnabled(true);
			}
			lastSize[0] = size;
		});
		fileTimer.setInitialDelay(0);
		fileTimer.start();
		setLocationRelativeTo(owner);
	}

	/**
	 * A followed file is complete when it exists and did not grow since the
	 * last poll.
	 */
	static boolean isComplete(long lastSize, long size) {
		return size >= 0 && size == lastSize;
	}

	private void build(boolean showPercent, boolean cancellable, String cancelText) {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		content.add(messageLabel, BorderLayout.NORTH);
		progressBar.setStringPainted(showPercent);
		content.add(progressBar, BorderLayout.CENTER);
		if (cancellable) {
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			if (cancelText != null) {
				cancelButton.setText(cancelText);
				cancelButton.addActionListener(e -> {
					cancelled = true;
					cancelButton.setEnabled(false);
				});
			}
			buttons.add(cancelButton);
			content.add(buttons, BorderLayout.SOUTH);
		}
		setContentPane(content);
		setMinimumSize(new java.awt.Dimension(360, 0));
		pack();
	}

	/**
	 * Shows the part done.
	 *
	 * @param fraction 0 to 1
	 */
	public void setProgress(float fraction) {
		int value = Math.round(Math.max(0f, Math.min(1f, fraction)) * progressBar.getMaximum());
		ProgressMonitors.runOnEdt(() -> progressBar.setValue(value));
	}

	public JLabel getMessageLabel() {
		return messageLabel;
	}

	/** @return true once the user pressed cancel */
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void dispose() {
		if (fileTimer != null) {
			fileTimer.stop();
		}
		super.dispose();
	}
}
