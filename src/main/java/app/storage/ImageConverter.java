package app.storage;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * An image brought into the common ARGB layout, together with the tile order its tiles are to be
 * written in. Built by {@link #convert(BufferedImage, TileOrder)}; invalid when there was no image.
 */
public final class ImageConverter {

	private final BufferedImage image;
	private final TileOrder order;

	private ImageConverter(BufferedImage image, TileOrder order) {
		this.image = image;
		this.order = order;
	}

	/**
	 * Converts the image into the ARGB layout (an ARGB image is taken as it is).
	 *
	 * @param source image, may be null (the result is then invalid)
	 * @param order the tile order of the image
	 */
	public static ImageConverter convert(BufferedImage source, TileOrder order) {
		if (source == null) {
			return new ImageConverter(null, order);
		}
		if (source.getType() == BufferedImage.TYPE_INT_ARGB) {
			return new ImageConverter(source, order);
		}
		BufferedImage argb = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = argb.createGraphics();
		g.drawImage(source, 0, 0, null);
		g.dispose();
		return new ImageConverter(argb, order);
	}

	public boolean isValid() {
		return image != null && image.getWidth() > 0 && image.getHeight() > 0;
	}

	public BufferedImage getImage() {
		return image;
	}

	public TileOrder getOrder() {
		return order;
	}

	public int getWidth() {
		return image == null ? 0 : image.getWidth();
	}

	public int getHeight() {
		return image == null ? 0 : image.getHeight();
	}
}
