package unnamed;

import java.nio.file.Path;

/**
 * An image file of a project.
 */
public class ImageMediaItem extends PathMediaItem implements ImageItem {

	public ImageMediaItem(Path path) {
		super(path);
	}
}
