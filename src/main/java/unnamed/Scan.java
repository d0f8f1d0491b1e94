package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** A scan a part was taken from: its key in the book and the file it was read from. */
public class Scan {

	/** keys of the scans in the order they were made */
	private static final List<String> ORDER = new ArrayList<>();

	private final String key;
	private final Path file;

	public Scan(String key, Path file) {
		this.key = key;
		this.file = file;
		synchronized (ORDER) {
			if (!ORDER.contains(key)) {
				ORDER.add(key);
			}
		}
	}

	/** Number of the scan with the key in the order the scans were made, -1 if there is none. */
	public static int indexOf(String key) {
		synchronized (ORDER) {
			return ORDER.indexOf(key);
		}
	}

	public String getKey() {
		return key;
	}

	public Path getFile() {
		return file;
	}

	@Override
	public String toString() {
		return key;
	}
}
