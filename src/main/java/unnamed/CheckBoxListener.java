package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * The "active" check box of a {@link BookingFrame}: while it is checked the row with the start and end
 * time buttons is shown in the note panel, else it is removed.
 */
public class CheckBoxListener implements ActionListener {

	private final BookingFrame frame;
	private final JPanel row;

	public CheckBoxListener(final BookingFrame frame, final JPanel row) {
		this.frame = frame;
		this.row = row;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final boolean selected = ((AbstractButton) e.getSource()).isSelected();
		if (selected && this.row.getParent() == null) {
			this.frame.notePanel.add(this.row, "span, growx, wrap");
		} else if (!selected) {
			this.frame.notePanel.remove(this.row);
		}
		this.frame.notePanel.revalidate();
		this.frame.notePanel.repaint();
	}
}
