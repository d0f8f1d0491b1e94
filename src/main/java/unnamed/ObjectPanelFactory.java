package unnamed;

import javax.swing.JComponent;

/**
 * Makes the property panel of an object (the object tab of the view settings): the standard property
 * sheet of {@link AbstractPropertyPanel}.
 */
public final class ObjectPanelFactory {

	/** The standard property sheet. */
	static final class ObjectPanel extends AbstractPropertyPanel {
	}

	private ObjectPanelFactory() {
	}

	/**
	 * @param node the object, null for none
	 * @return its property panel, null without object
	 */
	public static JComponent createPanel(Node2 node) {
		return node == null ? null : new ObjectPanel().createPanel(node);
	}
}
