package unnamed;

import java.nio.file.Path;
import java.util.Objects;

/**
 * An image file of a project.
 */
public class ImageMediaItem implements MediaItem, ImageItem {
	private final Path path;

	public ImageMediaItem(Path path) {
		this.path = path;
	}

	@Override
	public String getName() {
		return String.valueOf(path.getFileName());
	}

	@Override
	public Path getPath() {
		return path;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ImageMediaItem && Objects.equals(path, ((ImageMediaItem) o).path);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(path);
	}

	@Override
	public String toString() {
		return getName();
	}
}
