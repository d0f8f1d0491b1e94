package unnamed;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Builds the panel of a property sheet from its entries.
 */
public final class EntryPanelBuilder {
	private EntryPanelBuilder() {
	}

	/**
	 * @param entries the entries, nulls left out
	 * @return a panel with the entries one below the other
	 */
	public static JComponent build(Entry[] entries) {
		JPanel panel = new JPanel(new MigLayout("wrap 1, fillx", "[grow,fill]"));
		for (Entry entry : entries) {
			if (entry != null) {
				panel.add(entry.createComponent());
			}
		}
		return panel;
	}

	/**
	 * @return the value an item shows: the value of its content in its node; empty for other entries and
	 *         items without value
	 */
	static String valueText(Entry entry) {
		if (entry instanceof Item) {
			Item item = (Item) entry;
			if (item.getTarget() instanceof Node2 && item.getKey() instanceof Content) {
				Object value = ((Node2) item.getTarget()).getValue((Content) item.getKey());
				return value == null ? "" : String.valueOf(value);
			}
		}
		return "";
	}
}
