package unnamed;

import java.awt.event.ActionEvent;

/** Pause: the interval listener stops where it is. */
public class SecondToolAction extends IntervalToolAction {

	private static final long serialVersionUID = 1L;

	public SecondToolAction(IntervalConfigFrame frame, String name) {
		super(frame, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.listener.stop();
		showState(frame.secondToolButton);
	}
}
