/*
 * Shows a modal, single-selection list of the session's links, plus the given link if the session
 * lacks it. New asks for a name, then adds the created link to both the session and the list and
 * selects it. Save hands the selected link to the session.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The measurement plans (links) of a session, for a key frame editor ({@link TransformPanel}): the
 * plan of the frame is selected; a new plan can be created (named by the user) and the selected one
 * saved into the session.
 */
public class LinkDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final Session3 session;
	private final DefaultListModel<Link> links = new DefaultListModel<>();
	private final JList<Link> list = new JList<>(links);

	public LinkDialog(final Session3 session, final Link selected) {
		this.session = session;
		setModal(true);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		for (final Link link : session.getLinks()) {
			links.addElement(link);
		}
		// The given link is appended when the session does not list it, so it can still be shown
		// selected. Link does not override equals, so contains compares by identity.
		if (selected != null) {
			if (!links.contains(selected)) {
				links.addElement(selected);
			}
			list.setSelectedValue(selected, true);
		}
		final JButton create = new JButton("New");
		create.addActionListener(e -> createLink());
		final JButton save = new JButton("Save");
		save.addActionListener(e -> saveSelected());
		final JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(create);
		buttons.add(save);
		buttons.add(close);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	private void createLink() {
		final String name = JOptionPane.showInputDialog(this, "Name");
		// Cancel returns null and a blank name is ignored, so no unnamed link is created; the name
		// is trimmed before use.
		if (name == null || name.isBlank()) {
			return;
		}
		final Link link = session.createLink();
		link.setName(name.trim());
		session.addLink(link);
		links.addElement(link);
		list.setSelectedValue(link, true);
	}

	private void saveSelected() {
		final Link link = list.getSelectedValue();
		// Nothing is saved when no link is selected.
		if (link != null) {
			session.saveLink(link);
		}
	}
}
