package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JFrame;

/**
 * Tool bar action "pin" of the time-line window ({@link MainFrame2}): keeps the window above the others
 * while its button is selected.
 */
public class AlwaysOnTopAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame2 owner;
	private final JFrame frame;

	public AlwaysOnTopAction(final MainFrame2 owner, final String name, final JFrame frame) {
		super(name);
		this.owner = owner;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final boolean selected = e.getSource() instanceof AbstractButton ? ((AbstractButton) e.getSource()).isSelected()
				: !frame.isAlwaysOnTop();
		frame.setAlwaysOnTop(selected);
		if (owner.alwaysOnTopToggle != null) {
			owner.alwaysOnTopToggle.setSelected(selected);
		}
	}
}
