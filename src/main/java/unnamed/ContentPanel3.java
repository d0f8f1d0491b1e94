package unnamed;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The content tab of the view settings: the pages of the host's session and the layers of the page
 * shown (the active one selected).
 */
public class ContentPanel3 extends JPanel {
	private static final long serialVersionUID = 1L;

	private final transient AppHost host;
	private final DefaultListModel<String> model = new DefaultListModel<>();
	private final JList<String> list = new JList<>(model);

	public ContentPanel3(AppHost host) {
		super(new BorderLayout());
		this.host = host;
		add(new JScrollPane(list), BorderLayout.CENTER);
		refresh();
	}

	/** Lists the pages and layers again. */
	public void refresh() {
		model.clear();
		Session2 session = host.getActiveSession();
		if (session == null) {
			return;
		}
		for (Page page : session.getPages()) {
			model.addElement(page.getName());
			for (Layer layer : page.getLayers()) {
				model.addElement("  " + layer.getName());
				if (page == session.getActivePage() && layer == page.getActiveLayer()) {
					list.setSelectedIndex(model.size() - 1);
				}
			}
		}
	}
}
