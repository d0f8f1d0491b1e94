package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Reading, writing, scaling and converting of images. Failures to read or write are logged and
 * reported by a null image or a false result.
 */
public final class ImageUtil {

	private ImageUtil() {
	}

	/** Prepares ImageIO: registers the plug-ins found on the class path and turns off the disk cache. */
	public static void prepare() {
		ImageIO.scanForPlugins();
		ImageIO.setUseCache(false);
	}

	// ---------------------------------------------------------------- reading

	public static BufferedImage read(File file) {
		try {
			BufferedImage image = ImageIO.read(file);
			if (image == null) {
				Log.logger.error("no image reader for " + file);
			}
			return image;
		} catch (IOException e) {
			Log.logger.error(file + ": " + e.getMessage());
			return null;
		}
	}

	public static BufferedImage read(Path path) {
		return read(path.toFile());
	}

	public static BufferedImage read(String path) {
		return read(new File(path));
	}

	/** The image at a URL (e.g. a class path resource), null when it cannot be read. */
	public static BufferedImage toImage(URL url) {
		if (url == null) {
			return null;
		}
		try (InputStream in = url.openStream()) {
			return ImageIO.read(in);
		} catch (IOException e) {
			Log.logger.error(url + ": " + e.getMessage());
			return null;
		}
	}

	/** An image resource next to the class (as {@link Class#getResource(String)} resolves it). */
	public static BufferedImage loadImage(Class<?> owner, String resource) {
		return toImage(owner.getResource(resource));
	}

	/** The size of the image in the file, read from its header without decoding it; null if unreadable. */
	public static Dimension readSize(File file) {
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			if (in == null) {
				return null;
			}
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext()) {
				return null;
			}
			ImageReader reader = readers.next();
			try {
				reader.setInput(in, true, true);
				return new Dimension(reader.getWidth(0), reader.getHeight(0));
			} finally {
				reader.dispose();
			}
		} catch (IOException e) {
			Log.logger.error(file + ": " + e.getMessage());
			return null;
		}
	}

	public static Dimension readSize(String path) {
		return readSize(new File(path));
	}

	// ---------------------------------------------------------------- writing

	/** Writes the image in the format; JPG gets the image without its alpha channel. */
	public static boolean write(BufferedImage image, File file, ImageFormat format) {
		if (image == null) {
			return false;
		}
		try {
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null) {
				Files.createDirectories(dir.toPath());
			}
			BufferedImage out = format == ImageFormat.JPG ? toRgb(image) : image;
			boolean written = ImageIO.write(out, format.formatName(), file);
			if (!written) {
				Log.logger.error("no image writer for " + format + ": " + file);
			}
			return written;
		} catch (IOException e) {
			Log.logger.error(file + ": " + e.getMessage());
			return false;
		}
	}

	public static boolean write(BufferedImage image, Path path, ImageFormat format) {
		return write(image, path.toFile(), format);
	}

	public static boolean write(BufferedImage image, String path, ImageFormat format) {
		return write(image, new File(path), format);
	}

	/** Writes the image in the format that the file name extension tells. */
	public static boolean write(BufferedImage image, File file) {
		return write(image, file, ImageFormat.fromFile(file));
	}

	/**
	 * Writes the image, turned clockwise by quarter turns, into the directory; the format follows
	 * the extension of the name (PNG without one).
	 */
	public static boolean saveImage(BufferedImage image, Path dir, String name, int quarterTurns) {
		if (image == null) {
			return false;
		}
		ImageFormat format = ImageFormat.fromFile(Paths.get(name));
		String fileName = format.matches(name) ? name : format.toFileName(name, false);
		return write(rotate(image, quarterTurns), dir.resolve(fileName), format);
	}

	// ---------------------------------------------------------------- converting

	/** A copy of the image in the layout of the screen, for fast drawing (ARGB when headless). */
	public static BufferedImage toCompatibleImage(BufferedImage image) {
		if (image == null) {
			return null;
		}
		BufferedImage result;
		if (GraphicsEnvironment.isHeadless()) {
			result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		} else {
			GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getDefaultScreenDevice().getDefaultConfiguration();
			result = gc.createCompatibleImage(image.getWidth(), image.getHeight(), Transparency.TRANSLUCENT);
		}
		Graphics2D g = result.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return result;
	}

	/** A copy of the image with 8-bit RGB samples and no alpha channel. */
	public static BufferedImage toRgb(BufferedImage image) {
		if (image == null || image.getType() == BufferedImage.TYPE_INT_RGB) {
			return image;
		}
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return rgb;
	}

	/** The samples of the whole raster, in the form {@code WritableRaster.setDataElements} takes. */
	public static Object rasterData(BufferedImage image) {
		return image.getRaster().getDataElements(0, 0, image.getWidth(), image.getHeight(), null);
	}

	/** An 8-bit sample of an ARGB pixel value. */
	public static int channel(int argb, ColorChannel channel) {
		switch (channel) {
		case RED:
			return (argb >> 16) & 0xFF;
		case GREEN:
			return (argb >> 8) & 0xFF;
		case BLUE:
			return argb & 0xFF;
		default:
			return (argb >>> 24) & 0xFF;
		}
	}

	/** The image type for a copy of the image: its own, or ARGB for a custom or palette layout. */
	private static int copyType(BufferedImage image) {
		int type = image.getType();
		return type == BufferedImage.TYPE_CUSTOM || type == BufferedImage.TYPE_BYTE_INDEXED
				|| type == BufferedImage.TYPE_BYTE_BINARY ? BufferedImage.TYPE_INT_ARGB : type;
	}

	/** A copy of a region of the image. */
	public static BufferedImage crop(BufferedImage image, int x, int y, int width, int height) {
		int type = copyType(image);
		BufferedImage part = new BufferedImage(width, height, type);
		Graphics2D g = part.createGraphics();
		g.drawImage(image, 0, 0, width, height, x, y, x + width, y + height, null);
		g.dispose();
		return part;
	}

	/** The image turned clockwise by quarter turns. */
	public static BufferedImage rotate(BufferedImage image, int quarterTurns) {
		int turns = Math.floorMod(quarterTurns, 4);
		if (turns == 0) {
			return image;
		}
		int w = image.getWidth();
		int h = image.getHeight();
		boolean swap = turns % 2 == 1;
		int type = copyType(image);
		BufferedImage result = new BufferedImage(swap ? h : w, swap ? w : h, type);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int rgb = image.getRGB(x, y);
				switch (turns) {
				case 1:
					result.setRGB(h - 1 - y, x, rgb);
					break;
				case 2:
					result.setRGB(w - 1 - x, h - 1 - y, rgb);
					break;
				default:
					result.setRGB(y, w - 1 - x, rgb);
					break;
				}
			}
		}
		return result;
	}

	// ---------------------------------------------------------------- scaling

	/** The image scaled to the size (bilinear). */
	public static BufferedImage scale(BufferedImage image, int width, int height) {
		return resample(image, width, height, 0);
	}

	/**
	 * The image scaled to the size.
	 *
	 * @param blendMode 0 bilinear, 1 bicubic, any other nearest neighbour
	 */
	public static BufferedImage resample(BufferedImage image, int width, int height, int blendMode) {
		Object hint = blendMode == 0 ? RenderingHints.VALUE_INTERPOLATION_BILINEAR
				: blendMode == 1 ? RenderingHints.VALUE_INTERPOLATION_BICUBIC
						: RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
		int type = copyType(image);
		BufferedImage result = new BufferedImage(Math.max(1, width), Math.max(1, height), type);
		Graphics2D g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.drawImage(image, 0, 0, result.getWidth(), result.getHeight(), null);
		g.dispose();
		return result;
	}

	/** The image scaled down, keeping its aspect ratio, to fit into the box; the image itself if it fits. */
	public static BufferedImage resize(BufferedImage image, Dimension box) {
		if (image == null) {
			return null;
		}
		double f = Math.min((double) box.width / image.getWidth(), (double) box.height / image.getHeight());
		if (f >= 1.0) {
			return image;
		}
		return scale(image, (int) Math.round(image.getWidth() * f), (int) Math.round(image.getHeight() * f));
	}

	/** The image scaled down, keeping its aspect ratio, so that neither side exceeds maxSize. */
	public static BufferedImage scaleToFit(BufferedImage image, int maxSize) {
		return resize(image, new Dimension(maxSize, maxSize));
	}

	/**
	 * Halves the image again and again and hands every level, with its size, to the consumer; stops
	 * when the larger side of a level is not above minSize.
	 *
	 * @param includeOriginal whether the first level is the image itself
	 * @return whether the consumer accepted every level
	 */
	public static boolean scale(BufferedImage image, int minSize, boolean includeOriginal,
			BiFunction<Point, BufferedImage, Boolean> consumer) {
		boolean ok = true;
		BufferedImage level = image;
		if (includeOriginal) {
			ok = Boolean.TRUE.equals(consumer.apply(new Point(level.getWidth(), level.getHeight()), level));
		}
		while (Math.max(level.getWidth(), level.getHeight()) > minSize && level.getWidth() > 1 && level.getHeight() > 1) {
			level = scale(level, Math.max(1, level.getWidth() / 2), Math.max(1, level.getHeight() / 2));
			ok &= Boolean.TRUE.equals(consumer.apply(new Point(level.getWidth(), level.getHeight()), level));
		}
		return ok;
	}

	// ---------------------------------------------------------------- showing

	/** Shows the image in a window (a debugging view). */
	public static void show(BufferedImage image, String title) {
		if (image == null || GraphicsEnvironment.isHeadless()) {
			return;
		}
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame(title);
			frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			frame.getContentPane().add(new JScrollPane(new JLabel(new ImageIcon(image))));
			frame.pack();
			frame.setVisible(true);
		});
	}
}
