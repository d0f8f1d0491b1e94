package unnamed;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A property sheet entry with buttons acting on one content of a node (e.g. whether it is drawn, or an
 * action like localize or remove). Toggle buttons show whether the node's value is set; pressing one sets
 * the value.
 */
public class ActionEntry extends Item {
	private final Content kind;
	private final Node2 node;
	private final ButtonFactory buttons;
	private final MigLayoutFactory layout;

	public ActionEntry(Messages label, Content kind, Node2 node, ButtonFactory buttons, MigLayoutFactory layout) {
		super(label, kind, node, layout);
		this.kind = kind;
		this.node = node;
		this.buttons = buttons;
		this.layout = layout;
	}

	public Content getKind() {
		return kind;
	}

	public Node2 getNode() {
		return node;
	}

	@Override
	public JComponent createComponent() {
		JPanel panel = new JPanel(layout != null ? layout.build() : new MigLayout("insets 0"));
		panel.add(new JLabel(getLabelText()));
		List<AbstractButton> list = buttons.createButtons();
		Object value = node == null ? null : node.getValue(kind);
		for (AbstractButton button : list) {
			if (Boolean.TRUE.equals(value)) {
				button.setSelected(true);
			}
			button.putClientProperty("node", node);
			button.addActionListener(e -> {
				if (node != null && buttons.getMode() == EditMode.ENABLED) {
					node.trySetValue(kind, button.isSelected(), false);
				}
			});
			panel.add(button);
		}
		return panel;
	}

	@Override
	public void appendText(List<String> lines, int depth) {
		Object value = node == null ? null : node.getValue(kind);
		lines.add(INDENT.repeat(depth) + getLabelText() + (value == null ? "" : ": " + value));
	}
}
