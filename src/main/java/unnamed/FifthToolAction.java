package unnamed;

import java.awt.event.ActionEvent;

/** Stop: the interval listener stops (the state the frame starts in). */
public class FifthToolAction extends IntervalToolAction {

	private static final long serialVersionUID = 1L;

	public FifthToolAction(IntervalConfigFrame frame, String name) {
		super(frame, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.listener.stop();
		showState(frame.fifthToolButton);
	}
}
