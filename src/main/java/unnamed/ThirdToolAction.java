package unnamed;

import java.awt.event.ActionEvent;

/** One step: the interval listener advances by one interval. */
public class ThirdToolAction extends IntervalToolAction {

	private static final long serialVersionUID = 1L;

	public ThirdToolAction(IntervalConfigFrame frame, String name) {
		super(frame, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.listener.step();
	}
}
