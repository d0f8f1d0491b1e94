package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Import button of the {@link ImportFrame}: fills the result table with the scanned files.
 */
public class ImportActionListener implements ActionListener {

	private final ImportFrame frame;

	public ImportActionListener(final ImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		frame.populateTable();
	}
}
