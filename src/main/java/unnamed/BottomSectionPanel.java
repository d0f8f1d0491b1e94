package unnamed;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Bottom section of the {@link DashboardPanel}: the work that holds the application's project open
 * (its locks, e.g. running imports).
 */
public class BottomSectionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DefaultListModel<String> locks = new DefaultListModel<>();
	private Settings4 context;

	public BottomSectionPanel(final Settings4 context) {
		super(new BorderLayout());
		add(new JScrollPane(new JList<>(locks)), BorderLayout.CENTER);
		setContext(context);
	}

	/** Lists the locks of {@code context} ({@code null}: none). */
	public void setContext(final Settings4 context) {
		this.context = context;
		locks.clear();
		if (context != null) {
			for (final Object owner : context.getLocks()) {
				locks.addElement(String.valueOf(owner));
			}
		}
	}

	public Settings4 getContext() {
		return context;
	}
}
