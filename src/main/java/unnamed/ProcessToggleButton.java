package unnamed;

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
		IconButton.setIcons(this, icon, size);
		setToolTipText(tooltip);
	}
}
