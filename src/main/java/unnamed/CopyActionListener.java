package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Copying changes the space the transfer needs: the estimate is made again. */
public class CopyActionListener implements ActionListener {

	private final TransferFrame frame;

	public CopyActionListener(final TransferFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		frame.updateSizeEstimate();
	}
}
