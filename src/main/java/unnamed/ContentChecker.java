package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Tells whether a file has content: it exists and holds more than blanks.
 */
public final class ContentChecker {
	/** Bytes looked at. */
	static final int PROBE = 4096;

	private ContentChecker() {
	}

	/**
	 * @param path the file
	 * @return whether the file holds a byte other than white space among its first bytes
	 * @throws IOException when the file can not be read
	 */
	public static boolean hasContent(String path) throws IOException {
		Path file = Paths.get(path);
		if (!Files.isRegularFile(file)) {
			return false;
		}
		try (InputStream in = Files.newInputStream(file)) {
			byte[] buffer = in.readNBytes(PROBE);
			for (byte b : buffer) {
				if (!Character.isWhitespace((char) (b & 0xff))) {
					return true;
				}
			}
			return false;
		}
	}
}
