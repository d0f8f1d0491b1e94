package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Top section of the {@link DashboardPanel}: the notification area of the application, where its
 * notification views appear.
 */
public class TopSectionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private Settings4 context;

	public TopSectionPanel(final Settings4 context) {
		super(new BorderLayout());
		setContext(context);
	}

	/** Shows the notification area of {@code context} ({@code null}: none). */
	public void setContext(final Settings4 context) {
		this.context = context;
		removeAll();
		if (context != null) {
			add(context.getNotificationArea(), BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

	public Settings4 getContext() {
		return context;
	}
}
