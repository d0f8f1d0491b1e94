package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Checking the copies changes the space the transfer needs: the estimate is made again. */
public class OverwriteActionListener implements ActionListener {

	private final TransferFrame frame;

	public OverwriteActionListener(final TransferFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		frame.updateSizeEstimate();
	}
}
