package unnamed;

import java.awt.event.ActionEvent;

/** To the end: the interval listener steps through the rest of its range at once. */
public class FourthToolAction extends IntervalToolAction {

	private static final long serialVersionUID = 1L;

	public FourthToolAction(IntervalConfigFrame frame, String name) {
		super(frame, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.listener.stop();
		while (frame.listener.step()) {
			// each step tells the clients of the new position
		}
		showState(frame.fifthToolButton);
	}
}
