package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import net.miginfocom.swing.MigLayout;

/**
 * A property sheet entry with a slider for the transparency of a node, in percent (the node's value is a
 * number 0..1).
 */
public class TransparencyEntry extends Entry {
	private final Attribute attribute;
	private final Node2 node;
	private final MigLayoutFactory layout;

	public TransparencyEntry(Messages label, Attribute attribute, Node2 node, MigLayoutFactory layout) {
		super(label);
		this.attribute = attribute;
		this.node = node;
		this.layout = layout;
	}

	/** @return the transparency of the node in percent */
	int percent() {
		Object value = node == null ? null : node.getValue(attribute);
		return value instanceof Number ? (int) Math.round(((Number) value).doubleValue() * 100) : 0;
	}

	@Override
	public JComponent createComponent() {
		JPanel panel = new JPanel(layout != null ? layout.build() : new MigLayout("insets 0", "[][grow,fill]"));
		panel.add(new JLabel(getLabelText()));
		JSlider slider = new JSlider(0, 100, percent());
		slider.addChangeListener(e -> {
			if (node != null) {
				node.trySetValue(attribute, slider.getValue() / 100.0, slider.getValueIsAdjusting());
			}
		});
		panel.add(slider);
		return panel;
	}

	@Override
	public void appendText(List<String> lines, int depth) {
		lines.add(INDENT.repeat(depth) + getLabelText() + ": " + percent() + "%");
	}
}
