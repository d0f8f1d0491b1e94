package unnamed;

import java.awt.event.ActionEvent;

/** Play: the interval listener advances one interval per tick. */
public class FirstToolAction extends IntervalToolAction {

	private static final long serialVersionUID = 1L;

	public FirstToolAction(IntervalConfigFrame frame, String name) {
		super(frame, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.listener.start();
		showState(frame.firstToolButton);
	}
}
