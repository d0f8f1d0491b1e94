package unnamed;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel listing the items of a session. Its content is an {@link EnableAwarePanel}, so enabling or
 * disabling the panel enables or disables the list with it.
 */
public class SessionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Session3 session;
	private final EnableAwarePanel content = new EnableAwarePanel(this);
	private final DefaultListModel<Object> items = new DefaultListModel<>();

	public SessionPanel(final Session3 session) {
		super(new BorderLayout());
		this.session = session;
		this.content.setLayout(new BorderLayout());
		this.content.add(new JScrollPane(new JList<>(this.items)), BorderLayout.CENTER);
		add(this.content, BorderLayout.CENTER);
		refresh();
	}

	/** Shows the current items of the session. */
	public void refresh() {
		this.items.clear();
		if (this.session != null) {
			for (final Object item : this.session.getItems()) {
				this.items.addElement(item);
			}
		}
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		this.content.setEnabled(enabled);
	}
}
