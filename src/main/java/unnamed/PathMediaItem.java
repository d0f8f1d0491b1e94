package unnamed;

import java.nio.file.Path;
import java.util.Objects;

/**
 * A media file of a project, known by its path: items of the same kind with the same path are equal;
 * the name is the file name.
 */
public abstract class PathMediaItem implements MediaItem {
	private final Path path;

	protected PathMediaItem(Path path) {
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
		return o != null && o.getClass() == getClass() && Objects.equals(path, ((PathMediaItem) o).path);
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
