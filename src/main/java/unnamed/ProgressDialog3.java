package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A progress row of a running job, shown in the progress area of a {@link ProgressHost}: the title of
 * the job, a bar with the percentage done and a status line. The setters may be called from any thread.
 */
public class ProgressDialog3 extends JPanel {

	private static final long serialVersionUID = 1L;

	private final ProgressHost host;
	private final JLabel titleLabel = new JLabel();
	private final JProgressBar bar = new JProgressBar(0, 100);
	private final JLabel statusLabel = new JLabel(" ");
	private volatile boolean started;

	public ProgressDialog3(final ProgressHost host) {
		super(new BorderLayout(4, 2));
		this.host = host;
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		bar.setStringPainted(true);
		add(titleLabel, BorderLayout.NORTH);
		add(bar, BorderLayout.CENTER);
		add(statusLabel, BorderLayout.SOUTH);
	}

	public ProgressHost getHost() {
		return host;
	}

	public void setTitle(final String title) {
		ProgressMonitors.runOnEdt(() -> titleLabel.setText(title));
	}

	/** Sets the percentage done (0 to 100). */
	public void setProgress(final float percent) {
		final int value = Math.max(0, Math.min(100, Math.round(percent)));
		ProgressMonitors.runOnEdt(() -> bar.setValue(value));
	}

	public int getProgress() {
		return bar.getValue();
	}

	public void setStatus(final String status) {
		ProgressMonitors.runOnEdt(() -> statusLabel.setText(status));
	}

	/** Shows the job as started, at 0 %. */
	public void start() {
		started = true;
		setProgress(0f);
	}
}
