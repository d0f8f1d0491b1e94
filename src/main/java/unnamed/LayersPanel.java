package unnamed;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The layers tab of the view settings: one check box per layer of the page shown in the application's
 * view context, to show or hide it.
 */
public class LayersPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JPanel boxes = new JPanel(new MigLayout("wrap 1"));

	public LayersPanel() {
		super(new BorderLayout());
		add(boxes, BorderLayout.CENTER);
		refresh();
	}

	/** Lists the layers of the page shown again. */
	public void refresh() {
		boxes.removeAll();
		Settings4 settings = Settings4.getCurrent();
		AppHost host = settings == null ? null : settings.getHost();
		Page page = host == null ? null : host.getContext().getActivePage();
		if (page != null) {
			for (Layer layer : page.getLayers()) {
				JCheckBox box = new JCheckBox(layer.getName(), layer.isLayerVisible());
				box.addActionListener(e -> layer.setLayerVisible(box.isSelected()));
				boxes.add(box);
			}
		}
		revalidate();
	}
}
