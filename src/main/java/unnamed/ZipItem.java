package unnamed;

import java.nio.file.Path;
import java.util.zip.ZipEntry;

/** An attachment in a ZIP file: its entry and its path below the item's folder. */
public class ZipItem {
	private final ZipEntry entry;
	private final Path path;

	public ZipItem(final ZipEntry entry, final Path path) {
		this.entry = entry;
		this.path = path;
	}

	public ZipEntry getEntry() {
		return this.entry;
	}

	public Path getPath() {
		return this.path;
	}

	@Override
	public String toString() {
		return this.path.toString();
	}
}
