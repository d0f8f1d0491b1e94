/*
 * Renders cells with the default table renderer, then swaps the font of the returned component for
 * a bold copy; the table passed in is only stored for getTable.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Draws the primary column of an {@link ElementTable} in bold. */
public class PrimaryColumnRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final ElementTable table;

	public PrimaryColumnRenderer(final ElementTable table) {
		this.table = table;
	}

	public ElementTable getTable() {
		return table;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable t, final Object value, final boolean selected,
			final boolean focused, final int row, final int column) {
		final Component c = super.getTableCellRendererComponent(t, value, selected, focused, row, column);
		// The default renderer sets the table's font on each call, so bold is derived afresh and
		// does not stack.
		c.setFont(c.getFont().deriveFont(Font.BOLD));
		return c;
	}
}
