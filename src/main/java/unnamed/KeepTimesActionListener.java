package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The check options of a transfer can be set only while the times of the files are kept. */
public class KeepTimesActionListener implements ActionListener {

	private final TransferFrame frame;

	public KeepTimesActionListener(final TransferFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		ComponentUtil.setEnabledChildren(frame.modePanel, frame.keepTimesCheckBox.isSelected());
	}
}
