package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A view that is shown either docked in a container of the main window or in a window of its own.
 */
public class DockView {
	private final Component view;
	private final Container dockContainer;
	private final String title;
	private JFrame window;
	private Container dockParent;

	/**
	 * @param view          the view
	 * @param dockContainer where the view goes when docked
	 * @param title         title of its own window
	 */
	public DockView(Component view, Container dockContainer, String title) {
		this.view = view;
		this.dockContainer = dockContainer;
		this.title = title;
	}

	public Component getView() {
		return view;
	}

	/** @return the container the view is docked in, null when it is in its own window (or hidden) */
	public Container getDockParent() {
		return dockParent;
	}

	/** Shows the view in the dock container. */
	public void dock() {
		if (dockParent != null || dockContainer == null) {
			return;
		}
		closeWindow();
		dockContainer.add(view, BorderLayout.CENTER);
		dockParent = dockContainer;
		dockContainer.revalidate();
		dockContainer.repaint();
	}

	/** Shows the view in a window of its own. */
	public void undock() {
		if (dockParent != null) {
			dockParent.remove(view);
			dockParent.revalidate();
			dockParent.repaint();
			dockParent = null;
		}
		if (window == null) {
			window = new JFrame(title);
			window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			window.getContentPane().add(view, BorderLayout.CENTER);
			window.pack();
			if (dockContainer != null) {
				window.setLocationRelativeTo(SwingUtilities.getWindowAncestor(dockContainer));
			}
		}
		window.setVisible(true);
	}

	private void closeWindow() {
		if (window != null) {
			window.getContentPane().remove(view);
			window.dispose();
			window = null;
		}
	}
}
