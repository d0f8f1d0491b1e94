package ui;

import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * An icon used as a paint: its image, scaled to a square of the icon size, filling that square from its origin.
 */
public class IconPaint extends TexturePaint {
	private final int size;

	public IconPaint(BufferedImage image, int size) {
		super(image, new Rectangle(0, 0, size, size));
		this.size = size;
	}

	public int getSize() {
		return size;
	}
}
