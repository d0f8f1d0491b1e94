package unnamed;

import java.awt.Color;

/**
 * Colours shared by the windows: the base colour (the default colour of a colour palette)
 * and the highlight colour (selected buttons, meter values).
 */
public final class Palette {

	/** The default colour. */
	public static final Color base = new Color(128, 128, 128);
	/** The highlight colour. */
	public static final Color highlight = new Color(51, 153, 255);

	private Palette() {
	}
}
