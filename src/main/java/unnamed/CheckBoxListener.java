package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * The "active" check box of a {@link BookingFrame}: while it is checked the row with the start and end
 * time buttons is shown in the note panel (after the check box), else it is removed. The row follows
 * the box from the start: it is shown at once when the box starts checked.
 */
public class CheckBoxListener implements ActionListener {

	private final BookingFrame frame;
	private final JPanel row;
	private final int index;

	/** Made right after the frame's check box is put in its note panel. */
	public CheckBoxListener(final BookingFrame frame, final JPanel row) {
		this.frame = frame;
		this.row = row;
		this.index = frame.notePanel.getComponentCount();
		if (frame.activeCheck.isSelected()) {
			frame.notePanel.add(row, "span, growx, wrap", index);
		}
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final boolean selected = ((AbstractButton) e.getSource()).isSelected();
		if (selected && this.row.getParent() == null) {
			this.frame.notePanel.add(this.row, "span, growx, wrap", this.index);
		} else if (!selected) {
			this.frame.notePanel.remove(this.row);
		}
		this.frame.notePanel.revalidate();
		this.frame.notePanel.repaint();
	}
}
