package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/** A click on the details icon of the project dialog shows the project details (its tool tip) in a box. */
public class MouseHandler extends MouseAdapter {
	private final ProjectDialog dialog;

	public MouseHandler(final ProjectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		if (e.getComponent() instanceof JComponent component && component.getToolTipText() != null) {
			JOptionPane.showMessageDialog(this.dialog, component.getToolTipText(), this.dialog.getTitle(),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
