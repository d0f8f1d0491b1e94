package unnamed;

import java.awt.Color;

/** One colour of a {@link ColorPalette} under its name. */
public class NamedColor {

	private final String name;

	private final Color color;

	public NamedColor(String name, Color color) {
		this.name = name;
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public Color getColor() {
		return color;
	}

	/** The value that the name stands for: the colour. */
	public Object getValue() {
		return color;
	}

	@Override
	public String toString() {
		return name;
	}
}
