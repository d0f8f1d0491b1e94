package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tool bar action "pin" of the inspection window: keeps the window above the others while its button is
 * selected.
 */
public class PinAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainFrame4 frame;

	public PinAction(MainFrame4 frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean pinned = frame.pinRadio != null ? frame.pinRadio.isSelected() : !frame.isAlwaysOnTop();
		frame.setAlwaysOnTop(pinned);
	}
}
