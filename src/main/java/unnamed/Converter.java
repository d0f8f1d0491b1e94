package unnamed;

import java.awt.image.BufferedImage;

/**
 * Converts the image of a station into the form of its file type (see {@link ConversionRules}).
 */
@FunctionalInterface
public interface Converter {

	/**
	 * @param image the source image
	 * @param width the width the result should have (the height follows the aspect ratio)
	 * @return the converted image
	 */
	BufferedImage convert(BufferedImage image, int width);

	/** A converter that scales the image to the width. */
	static Converter scaling() {
		return (image, width) -> {
			if (image.getWidth() == width) {
				return image;
			}
			final int height = Math.max(1, (int) Math.round((double) image.getHeight() * width / image.getWidth()));
			final BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			final java.awt.Graphics2D g = out.createGraphics();
			g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, width, height, null);
			g.dispose();
			return out;
		};
	}
}
