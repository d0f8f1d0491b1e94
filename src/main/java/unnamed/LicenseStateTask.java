package unnamed;

import java.util.concurrent.ExecutionException;
import javax.swing.SwingWorker;

/**
 * A change of the licence state started from the licence dialog, run away from the event thread: when
 * the change succeeded, the dialog's activated flag takes the state the change leads to; then the
 * dialog shows the new state.
 */
public abstract class LicenseStateTask extends SwingWorker<Boolean, Void> {
	protected final LicenseDialog dialog;

	/** The activated flag after a successful change. */
	private final boolean activatedAfter;

	protected LicenseStateTask(final LicenseDialog dialog, final boolean activatedAfter) {
		this.dialog = dialog;
		this.activatedAfter = activatedAfter;
	}

	@Override
	protected void done() {
		try {
			if (get()) {
				LicenseDialog.activated = activatedAfter;
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (final ExecutionException e) {
			Log.logger.error(Log.stackTrace(e.getCause()));
		}
		this.dialog.statusLabel.setText("");
		this.dialog.enterKeyButton.setEnabled(!this.dialog.licenseManager.isKeyEntryDisabled());
		this.dialog.refresh();
	}
}
