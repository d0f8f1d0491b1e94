package unnamed;

import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 * A tool bar button with an icon from the class path, scaled to a size; the icon grows a little
 * under the mouse.
 */
public class IconButton extends JButton {
	private static final long serialVersionUID = 1L;

	/**
	 * @param text the text (may be empty)
	 * @param icon the class path resource of the icon
	 * @param size the size of the icon in pixels
	 * @param tooltip the tool tip
	 */
	public IconButton(final String text, final String icon, final int size, final String tooltip) {
		super(text);
		setIcons(this, icon, size);
		setToolTipText(tooltip);
		setFocusable(false);
	}

	/** Gives a button the icon of a class path resource scaled to a size, a little bigger under the mouse. */
	static void setIcons(final AbstractButton button, final String icon, final int size) {
		final URL url = icon == null ? null : IconButton.class.getClassLoader().getResource(icon);
		if (url != null) {
			button.setIcon(StyleRegistry.loadIcon(url, size));
			button.setRolloverIcon(StyleRegistry.loadIcon(url, size + size / 5));
		}
	}
}
