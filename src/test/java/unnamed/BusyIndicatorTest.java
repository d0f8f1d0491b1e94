/*
 * Checks BusyIndicator's progress bar and label on the Swing event thread, both driven by its own
 * methods and fed SwingWorker property events.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.junit.jupiter.api.Test;

class BusyIndicatorTest {

	/**
	 * invokeAndWait runs the checks on the event thread and waits, so a failed assertion inside
	 * comes back as an exception that fails the test.
	 */
	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	void percentIsShownRoundedAndEndsFull() throws Exception {
		BusyIndicator b = new BusyIndicator();
		onEdt(() -> {
			// start leaves the bar indeterminate until a percent arrives; 42.6 rounds to 43 and
			// ends indeterminate mode.
			b.start(true, true, true, "load", 0);
			assertTrue(b.getProgressBar().isIndeterminate());
			b.setProgress(42.6f);
			assertEquals(43, b.getProgressBar().getValue());
			assertFalse(b.getProgressBar().isIndeterminate());
			BusyIndicator.update(b, "step", 10.0);
			assertEquals(10, b.getProgressBar().getValue());
			assertEquals("step", b.getLabel().getText());
			// finish fills the bar to 100.
			BusyIndicator.finish(b);
			assertEquals(100, b.getProgressBar().getValue());
		});
		// update and finish accept a null indicator without throwing, even off the event thread.
		BusyIndicator.update(null, "x", 1.0);
		BusyIndicator.finish(null);
	}

	@Test
	void followsWorkerProgressAndEnd() throws Exception {
		BusyIndicator b = new BusyIndicator(false);
		onEdt(() -> {
			b.setBusy(true);
			// A "progress" event sets the bar to its value; a "state" event ending in DONE leaves
			// the bar determinate.
			b.propertyChange(new PropertyChangeEvent(this, "progress", 0, 75));
			assertEquals(75, b.getProgressBar().getValue());
			b.setBusy(true);
			b.propertyChange(new PropertyChangeEvent(this, "state", SwingWorker.StateValue.STARTED,
					SwingWorker.StateValue.DONE));
			assertFalse(b.getProgressBar().isIndeterminate());
		});
	}
}
