package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Loads the icons and images of the user interface.
 * <p>
 * An icon is named by a folder and a file name ({@code folder/name}, {@code .png} when the name
 * has no extension) and is read from the class path, or from the file system when the path
 * names an existing file. It is scaled to fit a square of the asked size. When there is no
 * such icon, a blank (transparent) icon of the asked size stands in its place, so that the
 * layout of the windows stays the same. Icons are loaded once and then kept.
 * <p>
 * The callers use several names for the same loading: {@link #load(String, String, int)},
 * {@link #getIcon(String, String, int)} and {@link #loadIcon(String, String, int)}.
 */
public final class IconLoader {

	/** Extension given to icon names without one. */
	static final String DEFAULT_EXTENSION = ".png";

	private static final Map<String, ImageIcon> CACHE = new ConcurrentHashMap<>();

	private IconLoader() {
	}

	/**
	 * The icon {@code folder/name} scaled to fit {@code size x size} pixels.
	 *
	 * @param folder folder of the icon ({@code null} or empty: none)
	 * @param name file name of the icon
	 * @param size width and height in pixels
	 * @return the icon, or a blank icon of that size when there is none
	 */
	public static ImageIcon load(final String folder, final String name, final int size) {
		final String path = path(folder, name);
		return CACHE.computeIfAbsent(path + '@' + size, key -> icon(readImage(path), size, path));
	}

	/**
	 * The icon at a URL scaled to fit {@code size x size} pixels.
	 *
	 * @param url the URL of the image ({@code null}: none)
	 * @param size width and height in pixels
	 * @return the icon, or a blank icon of that size when there is none
	 */
	public static ImageIcon load(final URL url, final int size) {
		if (url == null) {
			return blank(size);
		}
		return CACHE.computeIfAbsent(url.toExternalForm() + '@' + size, key -> {
			try {
				return icon(ImageIO.read(url), size, url.toExternalForm());
			} catch (IOException e) {
				return blank(size);
			}
		});
	}

	/** The image scaled to fit {@code size x size} as an icon with the description, a blank icon when there is no image. */
	private static ImageIcon icon(final BufferedImage image, final int size, final String description) {
		if (image == null) {
			return blank(size);
		}
		final ImageIcon icon = new ImageIcon(scale(image, size));
		icon.setDescription(description);
		return icon;
	}

	/** Same as {@link #load(String, String, int)}. */
	public static ImageIcon getIcon(final String folder, final String name, final int size) {
		return load(folder, name, size);
	}

	/** Same as {@link #load(String, String, int)}. */
	public static ImageIcon loadIcon(final String folder, final String name, final int size) {
		return load(folder, name, size);
	}

	/**
	 * The icon of the given path, scaled to fit {@code size x size} pixels.
	 *
	 * @param name path of the icon
	 * @param size width and height in pixels
	 */
	public static ImageIcon loadIcon(final String name, final int size) {
		return load(null, name, size);
	}

	/**
	 * The image of the given path at its own size.
	 *
	 * @param path path of the image on the class path or in the file system
	 * @return the image, or {@code null} when there is none
	 */
	public static BufferedImage loadImage(final String path) {
		return readImage(path(null, path));
	}

	/** Same as {@link #loadImage(String)}. */
	public static BufferedImage load(final String path) {
		return loadImage(path);
	}

	/**
	 * The path of an icon: the folder and the name joined by one {@code /}, with {@code .png}
	 * added to a name without extension.
	 */
	static String path(final String folder, final String name) {
		String file = name == null ? "" : name.trim();
		if (!file.isEmpty() && file.lastIndexOf('.') <= Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\'))) {
			file += DEFAULT_EXTENSION;
		}
		if (folder == null || folder.trim().isEmpty()) {
			return file;
		}
		final String dir = folder.trim();
		if (dir.endsWith("/") || dir.endsWith("\\") || file.startsWith("/")) {
			return dir + file;
		}
		return dir + '/' + file;
	}

	/** A transparent icon of {@code size x size} pixels (at least one). */
	static ImageIcon blank(final int size) {
		final int side = Math.max(1, size);
		return new ImageIcon(new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB));
	}

	private static BufferedImage readImage(final String path) {
		if (path == null || path.isEmpty()) {
			return null;
		}
		try {
			final File file = new File(path);
			if (file.isFile()) {
				return ImageIO.read(file);
			}
			final String resource = path.replace('\\', '/');
			URL url = IconLoader.class.getResource(resource.startsWith("/") ? resource : '/' + resource);
			if (url == null) {
				url = IconLoader.class.getResource(resource);
			}
			return url == null ? null : ImageIO.read(url);
		} catch (IOException e) {
			return null;
		}
	}

	/** Scales an image to fit {@code size x size}, keeping its proportions. */
	private static Image scale(final BufferedImage image, final int size) {
		if (size <= 0 || (image.getWidth() == size && image.getHeight() <= size)
				|| (image.getHeight() == size && image.getWidth() <= size)) {
			return image;
		}
		final double factor = Math.min(size / (double) image.getWidth(), size / (double) image.getHeight());
		final int width = Math.max(1, (int) Math.round(image.getWidth() * factor));
		final int height = Math.max(1, (int) Math.round(image.getHeight() * factor));
		final BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = scaled.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g.drawImage(image, 0, 0, width, height, null);
		} finally {
			g.dispose();
		}
		return scaled;
	}
}
