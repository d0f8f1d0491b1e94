package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

/**
 * A link value: its text and the kind of target it points at ({@link Path} for a local file or folder,
 * {@link URI} for a web address). Opened with the desktop's default application.
 */
public class UriType {

	private final String value;
	private final Class<?> targetType;

	public UriType(String value, Class<?> targetType) {
		this.value = value == null ? "" : value;
		this.targetType = Objects.requireNonNull(targetType);
	}

	public String getValue() {
		return value;
	}

	/** The target as a URI: a path is turned into a file URI. */
	public URI toUri() throws URISyntaxException {
		if (Path.class.equals(targetType) || File.class.equals(targetType)) {
			return Paths.get(value).toUri();
		}
		return new URI(value);
	}

	/** Opens this link with the desktop's default application. */
	public boolean open() {
		try {
			return open(toUri());
		} catch (URISyntaxException e) {
			Log.logger.error(e.getMessage());
			return false;
		}
	}

	/** Opens a file or folder with the desktop's default application. */
	public static boolean open(Path path) {
		if (path == null || !Desktop.isDesktopSupported()) {
			return false;
		}
		try {
			Desktop.getDesktop().open(path.toFile());
			return true;
		} catch (IOException | IllegalArgumentException | UnsupportedOperationException e) {
			Log.logger.error(e.getMessage());
			return false;
		}
	}

	/** Opens an address with the desktop's default application (a file URI is opened as a file). */
	public static boolean open(URI uri) {
		if (uri == null || !Desktop.isDesktopSupported()) {
			return false;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return open(Paths.get(uri));
		}
		try {
			Desktop.getDesktop().browse(uri);
			return true;
		} catch (IOException | UnsupportedOperationException e) {
			Log.logger.error(e.getMessage());
			return false;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UriType)) {
			return false;
		}
		UriType other = (UriType) o;
		return value.equals(other.value) && targetType.equals(other.targetType);
	}

	@Override
	public int hashCode() {
		return Objects.hash(value, targetType);
	}

	@Override
	public String toString() {
		return value;
	}
}
