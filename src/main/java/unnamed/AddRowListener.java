package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * The "active" check box of a {@link RecordListPanel}: while it is checked the row with the start and
 * end time buttons is shown in the note panel below the row number given, else it is removed.
 */
public class AddRowListener implements ActionListener {

	private final RecordListPanel panel;
	private final JPanel row;
	private final AtomicInteger rowNumber;

	public AddRowListener(final RecordListPanel panel, final JPanel row, final AtomicInteger rowNumber) {
		this.panel = panel;
		this.row = row;
		this.rowNumber = rowNumber;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final boolean selected = ((AbstractButton) e.getSource()).isSelected();
		if (selected && this.row.getParent() == null) {
			this.panel.notePanel.add(this.row, "cell 0 " + (this.rowNumber.get() + 1) + ", span, growx");
		} else if (!selected) {
			this.panel.notePanel.remove(this.row);
		}
		this.panel.notePanel.revalidate();
		this.panel.notePanel.repaint();
	}
}
