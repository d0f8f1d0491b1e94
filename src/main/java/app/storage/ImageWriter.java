package app.storage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * Writes a converted image as a PNG file, turning it upright first when its tile order stores it
 * upside down ({@link TileOrder#isFlipped()}).
 */
public final class ImageWriter {

	private ImageWriter() {
	}

	/**
	 * @param image the converted image
	 * @param path the file to write (its folder is created)
	 * @return whether the file was written
	 */
	public static boolean write(ImageConverter image, Path path) throws IOException {
		if (image == null || !image.isValid()) {
			return false;
		}
		BufferedImage out = image.getImage();
		if (image.getOrder() != null && image.getOrder().isFlipped()) {
			out = flip(out);
		}
		Path dir = path.toAbsolutePath().getParent();
		if (dir != null) {
			Files.createDirectories(dir);
		}
		return ImageIO.write(out, "png", path.toFile());
	}

	/** The image upside down. */
	static BufferedImage flip(BufferedImage image) {
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage flipped = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		int[] row = new int[w];
		for (int y = 0; y < h; y++) {
			image.getRGB(0, y, w, 1, row, 0, w);
			flipped.setRGB(0, h - 1 - y, w, 1, row, 0, w);
		}
		return flipped;
	}
}
