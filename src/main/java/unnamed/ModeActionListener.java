package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The check mode changes the space the transfer needs: the estimate is made again. */
public class ModeActionListener implements ActionListener {

	private final TransferFrame frame;

	public ModeActionListener(final TransferFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		frame.updateSizeEstimate();
	}
}
