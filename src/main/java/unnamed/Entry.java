package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * An entry of a property sheet: a label, and for the kinds of entries their fields, buttons or child
 * entries. An entry can be shown as a component ({@link EntryPanelBuilder}) or written as text lines.
 */
public abstract class Entry {
	/** Indent of one level in the text form. */
	static final String INDENT = "  ";

	private final Messages label;

	protected Entry(Messages label) {
		this.label = label;
	}

	/** @return the label, null for none */
	public Messages getLabel() {
		return label;
	}

	/** @return the label text, empty for none */
	public String getLabelText() {
		return label == null ? "" : label.toString();
	}

	/** @return the component showing the entry */
	public JComponent createComponent() {
		String value = EntryPanelBuilder.valueText(this);
		return new JLabel(value.isEmpty() ? getLabelText() : getLabelText() + " " + value);
	}

	/**
	 * Writes the entry as text: its label and value, indented by the depth.
	 *
	 * @param lines the lines written so far
	 * @param depth nesting depth
	 */
	public void appendText(List<String> lines, int depth) {
		String value = EntryPanelBuilder.valueText(this);
		String text = getLabelText();
		if (!value.isEmpty()) {
			text = text.isEmpty() ? value : text + ": " + value;
		}
		if (!text.isEmpty()) {
			lines.add(INDENT.repeat(depth) + text);
		}
	}
}
