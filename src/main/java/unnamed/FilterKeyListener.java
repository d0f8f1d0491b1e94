package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/** A changed name filter has to be applied again: its apply button is enabled. */
public class FilterKeyListener extends KeyAdapter {

	private final Runnable changed;

	public FilterKeyListener(final MainFrame5 frame) {
		this.changed = () -> enable(frame.applyFilterButton);
	}

	public FilterKeyListener(final FileSearchFrame frame) {
		this.changed = () -> enable(frame.applyFilterButton);
	}

	private static void enable(final JButton button) {
		if (button != null) {
			button.setEnabled(true);
		}
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		changed.run();
	}
}
