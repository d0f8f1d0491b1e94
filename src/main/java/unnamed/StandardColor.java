package unnamed;

import java.awt.Color;

import model.Point3;

/**
 * The standard colours of the 3D views, as AWT colour and as Java 3D colour vector.
 */
public enum StandardColor {
	COLOR_WHITE(Color.WHITE),
	COLOR_RED(Color.RED),
	COLOR_GREEN(Color.GREEN),
	COLOR_DARK_GREEN(new Color(0, 100, 0)),
	COLOR_BLUE(Color.BLUE),
	COLOR_YELLOW(Color.YELLOW),
	COLOR_LIGHT_GRAY(Color.LIGHT_GRAY),
	COLOR_DARK_GRAY(Color.DARK_GRAY),
	COLOR_BLACK(Color.BLACK);

	private final Color color;

	StandardColor(Color color) {
		this.color = color;
	}

	public Color toColor() {
		return color;
	}

	/** A new colour vector (components 0..1). */
	public Point3 toVector() {
		return new Point3(color);
	}
}
