package unnamed;

import java.awt.event.ActionEvent;

/** Close: hides the frame, as OK does. */
public class SixthToolAction extends IntervalToolAction {

	private static final long serialVersionUID = 1L;

	public SixthToolAction(IntervalConfigFrame frame, String name) {
		super(frame, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.setVisible(false);
	}
}
