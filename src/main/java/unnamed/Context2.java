package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * One pair of images to compare: an image of the first folder of the command line and the image of the
 * same name in the second folder (missing when there is none).
 */
public class Context2 {

	private static volatile String flag;
	private static volatile String label;

	private final Path first;
	private final Path second;
	private BufferedImage firstImage;
	private BufferedImage secondImage;

	public Context2(final Path first, final Path second) {
		this.first = first;
		this.second = second;
	}

	/** A switch of the comparison run; {@code null} when unset. */
	public static String getFlag() {
		return flag;
	}

	public static void setFlag(final String value) {
		flag = value;
	}

	/** The label of the comparison run; {@code null} when unset. */
	public static String label() {
		return label;
	}

	public static void setLabel(final String value) {
		label = value;
	}

	/**
	 * The image pairs of the parser's first and second folder, split into complete pairs ({@code true}) and
	 * images of the first folder without a partner ({@code false}), each in file name order.
	 */
	public static Map<Boolean, List<Context2>> partition(final ArgumentParser parser) {
		final Map<Boolean, List<Context2>> result = new HashMap<>();
		result.put(true, new ArrayList<>());
		result.put(false, new ArrayList<>());
		if (parser.firstPath == null) {
			return result;
		}
		final File[] files = parser.firstPath.toFile().listFiles(File::isFile);
		if (files == null) {
			return result;
		}
		java.util.Arrays.sort(files);
		for (final File file : files) {
			final Path partner = parser.secondPath == null ? null : parser.secondPath.resolve(file.getName());
			final boolean complete = partner != null && Files.isRegularFile(partner);
			result.get(complete).add(new Context2(file.toPath(), complete ? partner : null));
		}
		return result;
	}

	public Path getFirst() {
		return this.first;
	}

	public Path getSecond() {
		return this.second;
	}

	/** The first image as archive file. */
	public ArchiveFile getArchiveFile() {
		return new ArchiveFile(this.first);
	}

	/**
	 * Reads both images and shows them; the button is enabled and the label names the files once they are
	 * shown.
	 */
	public void load(final ImagePanel left, final ImagePanel right, final JButton action, final JLabel info) {
		this.firstImage = read(this.first);
		this.secondImage = read(this.second);
		SwingUtilities.invokeLater(() -> {
			setPanels(left, right);
			action.setEnabled(true);
			info.setText(this.first.getFileName() + (this.second == null ? "" : " / " + this.second.getFileName()));
		});
	}

	/** Shows the images read by {@link #load} in the panels. */
	public void setPanels(final ImagePanel left, final ImagePanel right) {
		left.setImage(this.firstImage);
		right.setImage(this.secondImage);
	}

	private static BufferedImage read(final Path path) {
		if (path == null) {
			return null;
		}
		try {
			return ImageIO.read(path.toFile());
		} catch (final IOException e) {
			Log.logger.warn(path + ": " + e.getMessage());
			return null;
		}
	}
}
