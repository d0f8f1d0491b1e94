package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * How a field of a property sheet is shown: label and tool tip, edit mode, component class, width in
 * columns (0: as wide as the row) and whether its value is written back to the node.
 */
public class FieldSpec {
	/**
	 * Action of the buttons beside a text field: the button's command is put into the field (the source
	 * button's client property {@code "field"}) when it has one.
	 */
	public static final ActionListener DEFAULT_ACTION = e -> {
		if (e.getSource() instanceof JComponent) {
			Object field = ((JComponent) e.getSource()).getClientProperty("field");
			if (field instanceof JTextComponent && e.getActionCommand() != null) {
				((JTextComponent) field).setText(e.getActionCommand());
			}
		}
	};

	private final Messages label;
	private final Messages tooltip;
	private final EditMode mode;
	private final Class<? extends JComponent> type;
	private final int columns;
	private final boolean writeBack;

	public FieldSpec(Messages label, Messages tooltip, EditMode mode, Class<? extends JComponent> type) {
		this(label, tooltip, mode, type, 0, false);
	}

	public FieldSpec(Messages label, Messages tooltip, EditMode mode, Class<? extends JComponent> type, int columns,
			boolean writeBack) {
		this.label = label;
		this.tooltip = tooltip;
		this.mode = mode == null ? EditMode.ENABLED : mode;
		this.type = type;
		this.columns = columns;
		this.writeBack = writeBack;
	}

	public Messages getLabel() {
		return label;
	}

	public Messages getTooltip() {
		return tooltip;
	}

	public EditMode getMode() {
		return mode;
	}

	public Class<? extends JComponent> getType() {
		return type;
	}

	public int getColumns() {
		return columns;
	}

	public boolean isWriteBack() {
		return writeBack;
	}
}
