package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.util.Path;

/**
 * Dockable view of a page viewer: shows one component (an {@link ImagePanel}) under a title that
 * the viewer sets to the shown image. Registered in a {@link PageStore}, it names the shown page in
 * its tool tip.
 */
public class TitleBar extends DefaultDockable implements Listener {

	/**
	 * @param path identifier of the view; its last segment is the first title
	 * @param icon title icon, null for none
	 */
	public TitleBar(Path path, Icon icon) {
		super(icon);
		setLayout(new BorderLayout());
		if (path != null && path.getSegmentCount() > 0)
			setTitleText(path.getLastSegment());
	}

	/** Shows {@code content} as the whole view, in place of the former one. */
	public void setContent(Component content) {
		getContentPane().removeAll();
		add(content, BorderLayout.CENTER);
		getContentPane().revalidate();
		getContentPane().repaint();
	}

	@Override
	public void onNotification(Notification notification) {
		Item2 item = notification.getItem();
		setTitleToolTip(item != null ? item.toString() : null);
		getContentPane().repaint();
	}
}
