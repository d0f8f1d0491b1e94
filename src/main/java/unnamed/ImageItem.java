package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

/**
 * A media item that is an image file.
 */
public interface ImageItem {

	/** The name shown for the item. */
	String getName();

	/** The image file. */
	Path getPath();

	/** The image, read from its file; null when it cannot be read. */
	default BufferedImage getImage() {
		Path path = getPath();
		return path == null ? null : ImageUtil.read(path);
	}
}
