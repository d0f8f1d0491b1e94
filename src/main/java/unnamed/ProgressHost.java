package unnamed;

import java.awt.Component;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The progress area of the application: holds one row per running job and
 * shows short messages in a popup below the window part it is attached to.
 */
public class ProgressHost {

	private static ProgressHost instance;

	private final JPanel panel = new JPanel();
	private Component anchor;
	private Settings4 context;
	/** popup that shows the current message, null when none is shown */
	OwnerPopupMenu popupMenu;

	protected ProgressHost() {
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setOpaque(false);
	}

	/**
	 * Creates a progress area; it becomes the one the application reports to.
	 */
	public static synchronized ProgressHost create() {
		instance = new ProgressHost();
		return instance;
	}

	/** @return the progress area of the application, created when needed */
	public static synchronized ProgressHost getInstance() {
		if (instance == null) {
			instance = new ProgressHost();
		}
		return instance;
	}

	/** Places messages below the given component. */
	public void attach(Component anchor) {
		this.anchor = anchor;
	}

	public void setContext(Settings4 context) {
		this.context = context;
	}

	public Settings4 getContext() {
		return context;
	}

	/** @return the component to add to a window */
	public JComponent getComponent() {
		return panel;
	}

	/** Adds a job's progress row. */
	public void addProgress(Component progress) {
		if (progress.getParent() != panel) {
			panel.add(progress);
			panel.revalidate();
			panel.repaint();
		}
	}

	/** Removes a job's progress row. */
	public void removeProgress(Component progress) {
		if (progress.getParent() == panel) {
			panel.remove(progress);
			panel.revalidate();
			panel.repaint();
		}
	}

	/** @return a message component for {@link #show(JComponent)} */
	public JComponent createMessage(String text) {
		JLabel label = new JLabel(text);
		label.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		return label;
	}

	/**
	 * Shows a message in a popup below the attached component (or the progress
	 * area), replacing the message shown before.
	 */
	public void show(JComponent message) {
		if (popupMenu != null) {
			popupMenu.setVisible(false);
		}
		Component invoker = anchor != null ? anchor : panel;
		if (!invoker.isShowing()) {
			Log.logger.info(message instanceof JLabel ? ((JLabel) message).getText() : String.valueOf(message));
			return;
		}
		OwnerPopupMenu popup = new OwnerPopupMenu(this);
		popup.add(message);
		popupMenu = popup;
		Point at = new Point(0, invoker.getHeight());
		popup.show(invoker, at.x, at.y);
	}
}
