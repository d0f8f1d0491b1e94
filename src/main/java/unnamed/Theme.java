package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * Fonts and text colours shared by the windows, taken from the look and feel in use when the
 * class is loaded.
 */
public final class Theme {

	/** Font of buttons and labels. */
	public static final Font defaultFont = uiFont("Button.font");
	/** Font of a selected option. */
	public static final Font selectedFont = defaultFont.deriveFont(Font.BOLD);
	/** Plain font of labels. */
	public static final Font plainFont = uiFont("Label.font").deriveFont(Font.PLAIN);
	/** Bold font of labels. */
	public static final Font boldFont = plainFont.deriveFont(Font.BOLD);
	/** Colour of normal texts. */
	public static final Color normalColor = uiColor("Label.foreground");
	/** Colour of texts of values. */
	public static final Color textColor = uiColor("TextField.foreground");
	/** Colour of a message of success. */
	public static final Color successColor = new Color(0, 128, 0);

	private Theme() {
	}

	private static Font uiFont(final String key) {
		final Font font = UIManager.getFont(key);
		return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
	}

	private static Color uiColor(final String key) {
		final Color color = UIManager.getColor(key);
		return color != null ? new Color(color.getRGB(), true) : Color.BLACK;
	}
}
