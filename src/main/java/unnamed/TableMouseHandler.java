package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * A double click on a row of the key frame table of a {@link CameraPathDialog} shows the values of
 * that key frame, one per line with its column name.
 */
public class TableMouseHandler extends MouseAdapter {

	private final CameraPathDialog dialog;

	public TableMouseHandler(final CameraPathDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		if (e.getClickCount() != 2 || !(e.getSource() instanceof JTable)) {
			return;
		}
		final JTable table = (JTable) e.getSource();
		final int row = table.rowAtPoint(e.getPoint());
		if (row < 0) {
			return;
		}
		final StringBuilder text = new StringBuilder();
		for (int column = 0; column < table.getColumnCount(); column++) {
			final Object value = table.getValueAt(row, column);
			text.append(table.getColumnName(column)).append(": ").append(value == null ? "" : value).append('\n');
		}
		JOptionPane.showMessageDialog(dialog, text.toString(), dialog.getTitle(), JOptionPane.INFORMATION_MESSAGE);
	}
}
