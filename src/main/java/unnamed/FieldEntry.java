/*
 * Builds one property sheet row for a node content: a label, a text field filled from the node and
 * optional buttons tied to that field. The field spec sets the width, the edit mode, the tool tip
 * and whether pressing enter writes the text back to the node, and the same value also feeds the
 * plain-text form.
 */
package unnamed;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * A property sheet entry with a text field showing one content of a node (name, creator, date...),
 * optionally with buttons beside it. An editable field writes its value back to the node on enter.
 */
public class FieldEntry extends Entry {
	private final Content content;
	private final ActionKind action;
	private final Node2 node;
	private final MigLayoutFactory layout;
	private final FieldSpec spec;
	private final ButtonFactory buttons;

	public FieldEntry(Messages label, FieldKind content, ActionKind action, Node2 node, MigLayoutFactory layout,
			FieldSpec spec, ButtonFactory buttons) {
		super(label);
		this.content = content;
		this.action = action;
		this.node = node;
		this.layout = layout;
		this.spec = spec;
		this.buttons = buttons;
	}

	public FieldEntry(Messages label, FieldKind content, Node2 node, FieldSpec spec, MigLayoutFactory layout) {
		this(label, content, null, node, layout, spec, null);
	}

	public ActionKind getAction() {
		return action;
	}

	/**
	 * A missing node or a null value gives an empty string, so neither the field nor the text line
	 * shows "null".
	 */
	private String value() {
		Object value = node == null ? null : node.getValue(content);
		return value == null ? "" : String.valueOf(value);
	}

	@Override
	public JComponent createComponent() {
		JPanel panel = new JPanel(layout != null ? layout.build() : new MigLayout("insets 0", "[][grow,fill]"));
		panel.add(new JLabel(getLabelText()));
		JTextField field = new JTextField(value(), spec.getColumns());
		// Only ENABLED allows typing, and DISABLED greys the field out; any other mode leaves the
		// field enabled but read-only.
		field.setEditable(spec.getMode() == EditMode.ENABLED);
		field.setEnabled(spec.getMode() != EditMode.DISABLED);
		if (spec.getTooltip() != null) {
			field.setToolTipText(spec.getTooltip().toString());
		}
		if (spec.isWriteBack() && node != null) {
			// The text is written back only when enter fires the action event, not when focus
			// leaves the field.
			field.addActionListener(e -> node.trySetValue(content, field.getText(), false));
		}
		panel.add(field);
		if (buttons != null) {
			for (AbstractButton button : buttons.createButtons()) {
				// Buttons reach their field through this client property, which
				// FieldSpec.DEFAULT_ACTION reads to put its command into the field.
				button.putClientProperty("field", field);
				panel.add(button);
			}
		}
		return panel;
	}

	@Override
	public void appendText(List<String> lines, int depth) {
		lines.add(INDENT.repeat(depth) + getLabelText() + ": " + value());
	}
}
