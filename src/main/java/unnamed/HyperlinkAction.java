package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the link a node has in one of its contents (a web address or a file).
 */
public class HyperlinkAction implements ActionListener {
	private final AbstractPropertyPanel panel;
	private final String command;
	private final Node2 node;
	private final Content content;

	public HyperlinkAction(AbstractPropertyPanel panel, String command, Node2 node, Content content) {
		this.panel = panel;
		this.command = command;
		this.node = node;
		this.content = content;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object link = node.getValue(content);
		if (link instanceof UriType) {
			((UriType) link).open();
		} else if (link != null && !String.valueOf(link).isBlank()) {
			new UriType(String.valueOf(link), Object.class).open();
		}
	}
}
