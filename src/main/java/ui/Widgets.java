package ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import unnamed.Log;

/**
 * Helpers of the painted widgets: icons read from files (or the class path), colours and icons of widgets,
 * paints that switch with a state.
 */
public final class Widgets {
	private Widgets() {
	}

	/**
	 * Reads an icon and scales it to {@code size} pixels. A missing icon gives an empty (transparent) one.
	 *
	 * @param owner what the icon is for (named in the log when it is missing)
	 */
	public static IconPaint loadIcon(Path path, int size, Object owner) {
		BufferedImage scaled = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		BufferedImage image = null;
		try {
			if (Files.isRegularFile(path)) {
				image = ImageIO.read(path.toFile());
			} else {
				java.net.URL url = Widgets.class.getResource("/" + path.toString().replace('\\', '/'));
				image = url == null ? null : ImageIO.read(url);
			}
		} catch (IOException e) {
			image = null;
		}
		if (image == null) {
			Log.logger.debug("icon not found for " + (owner == null ? "" : owner.getClass().getSimpleName()) + ": "
					+ path);
		} else {
			Graphics2D g = scaled.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, size, size, null);
			g.dispose();
		}
		return new IconPaint(scaled, size);
	}

	public static void setColor(Separator separator, Color color) {
		separator.setColor(color);
	}

	public static void setIcon(ToolbarButton button, Paint icon) {
		button.setIcon(icon);
	}

	public static void setPressedIcon(ToolbarButton button, Paint icon) {
		button.setPressedIcon(icon);
	}

	/** A paint that paints as {@code on} while the state is true, else as {@code off}. */
	public static Paint switchingPaint(Paint on, Paint off, BooleanSupplier state) {
		return new Paint() {
			private Paint current() {
				return state.getAsBoolean() ? on : off;
			}

			@Override
			public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
					AffineTransform xform, RenderingHints hints) {
				return current().createContext(cm, deviceBounds, userBounds, xform, hints);
			}

			@Override
			public int getTransparency() {
				return current().getTransparency();
			}
		};
	}
}
