/*
 * A modal dialog: the OK button only hides it, so a caller's setVisible(true) returns and
 * getEntries can then be read. The edits and the check boxes are two lists filled together, so
 * index i in one matches index i in the other.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.BoxLayout;

/**
 * Picks the edits (sub-items) of a key frame that the frame applies: one check box per edit of the
 * frame, all checked at start. {@link #getEntries()} gives the checked ones.
 */
public class EntryPickerDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final Session3 session;
	private final List<Edit> edits;
	private final List<JCheckBox> boxes = new ArrayList<>();

	public EntryPickerDialog(final String title, final Session3 session, final Account frame) {
		setTitle(title);
		setModal(true);
		this.session = session;
		// The sub-items are copied so that later changes to the frame's list cannot shift them
		// against the boxes.
		this.edits = new ArrayList<>(frame.getSubItems());
		final JPanel list = new JPanel();
		list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
		for (final Edit edit : edits) {
			final JCheckBox box = new JCheckBox(edit.getName(), true);
			boxes.add(box);
			list.add(box);
		}
		final JButton close = new JButton("OK");
		// Hiding instead of disposing keeps the boxes and their checked state readable after the
		// dialog closes.
		close.addActionListener(e -> setVisible(false));
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	public Session3 getSession() {
		return session;
	}

	/** The edits checked. */
	public ArrayList<Edit> getEntries() {
		final ArrayList<Edit> checked = new ArrayList<>();
		// Example: with three edits and the second box cleared, the result holds the first and
		// third edits.
		for (int i = 0; i < edits.size(); i++) {
			if (boxes.get(i).isSelected()) {
				checked.add(edits.get(i));
			}
		}
		return checked;
	}
}
