package unnamed;

import java.awt.Color;

/**
 * Roles of the colours a part is drawn with in the 2D overlay, with the colour used when the part and the
 * theme give none.
 */
public enum ColorRole {
	SELECTED(Color.orange),
	SELECTED_VERTEX(Color.yellow);

	private final Color fallback;

	ColorRole(Color fallback) {
		this.fallback = fallback;
	}

	/** Colour of the role when nothing else is given. */
	public Color getFallback() {
		return fallback;
	}
}
