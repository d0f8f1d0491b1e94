package unnamed;

import java.net.URL;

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
		final URL url = icon == null ? null : IconButton.class.getClassLoader().getResource(icon);
		if (url != null) {
			setIcon(StyleRegistry.loadIcon(url, size));
			setRolloverIcon(StyleRegistry.loadIcon(url, size + size / 5));
		}
		setToolTipText(tooltip);
		setFocusable(false);
	}
}
