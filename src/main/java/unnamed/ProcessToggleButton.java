package unnamed;

import java.net.URL;

import javax.swing.JToggleButton;

/**
 * The start/stop button of a run: selected while the run goes on, with an icon from the class
 * path scaled to a size.
 */
public class ProcessToggleButton extends JToggleButton {
	private static final long serialVersionUID = 1L;

	/**
	 * @param text the text
	 * @param icon the class path resource of the icon
	 * @param size the size of the icon in pixels
	 * @param tooltip the tool tip
	 */
	public ProcessToggleButton(final String text, final String icon, final int size, final String tooltip) {
		super(text);
		final URL url = icon == null ? null : ProcessToggleButton.class.getClassLoader().getResource(icon);
		if (url != null) {
			setIcon(StyleRegistry.loadIcon(url, size));
			setRolloverIcon(StyleRegistry.loadIcon(url, size + size / 5));
		}
		setToolTipText(tooltip);
	}
}
