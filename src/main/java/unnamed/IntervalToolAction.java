package unnamed;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * A tool button of the {@link IntervalConfigFrame}: works on the frame's interval listener (play, pause,
 * one step, to the end, stop, close). Play, pause and stop are exclusive states shown by the selection of
 * their buttons.
 */
abstract class IntervalToolAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	protected final IntervalConfigFrame frame;

	protected IntervalToolAction(IntervalConfigFrame frame, String name) {
		super(name);
		this.frame = frame;
	}

	/** Shows which of play (first), pause (second) and stop (fifth) is the current state. */
	protected void showState(JButton current) {
		for (JButton button : new JButton[] { frame.firstToolButton, frame.secondToolButton, frame.fifthToolButton }) {
			if (button != null) {
				button.setSelected(button == current);
			}
		}
	}
}
