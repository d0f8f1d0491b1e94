package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * Action of the localize button of a property sheet: the node of the button (its client property
 * {@code "node"}) is brought into view.
 */
public class ButtonAction implements ActionListener {
	private final AbstractPropertyPanel panel;
	private final String command;

	public ButtonAction(AbstractPropertyPanel panel, String command) {
		this.panel = panel;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object node = e.getSource() instanceof JComponent ? ((JComponent) e.getSource()).getClientProperty("node") : null;
		Application app = Application.getInstance();
		if (app != null && node != null) {
			app.showNode(node);
		}
	}
}
