package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows coordinate systems in lists and combo boxes by name, with the code as tool tip.
 */
public class CoordinateSystemRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof CoordinateSystem) {
			CoordinateSystem system = (CoordinateSystem) value;
			setText(system.toString());
			setToolTipText(system.getCode());
		} else if (value == null) {
			setText(" ");
		}
		return this;
	}
}
