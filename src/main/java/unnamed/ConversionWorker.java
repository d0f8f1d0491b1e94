package unnamed;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutionException;
import javax.imageio.ImageIO;
import javax.swing.SwingWorker;
import org.apache.commons.io.FilenameUtils;

import model.Point32;

/**
 * Converts the scan of one table row in the background: reads its image (of a PTX or E57 scan: the image of its
 * scan grid) and writes it in the chosen format to the output folder, named with a prefix. The row shows the
 * progress; its state becomes {@link #DONE} or {@link #FAILED}.
 */
public class ConversionWorker extends SwingWorker<File, Void> {

	/** Row state: converted. */
	public static final int DONE = 1;
	/** Row state: the conversion failed. */
	public static final int FAILED = 2;
	/** Lines of the scanner pose after the grid size of a PTX scan (the point reader takes their numbers for points). */
	static final int PTX_POSE_LINES = 8;

	private final ScanDialog.Settings settings;
	private final ArrayHelper row;
	private final boolean overwrite;
	private final Path outputPath;
	private final String prefix;
	private Runnable callback;

	/**
	 * @param settings   the options of the scan dialog
	 * @param row        the row to convert
	 * @param progress   takes the progress of the worker (also added by the caller as property listener)
	 * @param overwrite  whether an existing output file is replaced even when the options say no
	 * @param outputPath the output folder
	 * @param prefix     put before the output file name
	 */
	public ConversionWorker(final ScanDialog.Settings settings, final ArrayHelper row,
			final PropertyChangeListener progress, final boolean overwrite, final Path outputPath, final String prefix) {
		this.settings = settings;
		this.row = row;
		this.overwrite = overwrite;
		this.outputPath = outputPath;
		this.prefix = prefix == null ? "" : prefix;
	}

	/** Run on the event thread when the conversion has ended. */
	public void setCallback(final Runnable callback) {
		this.callback = callback;
	}

	/** The output file of {@code row}. */
	File targetFile() {
		final String name = this.row.getOutputName() != null ? this.row.getOutputName()
				: FilenameUtils.getBaseName(this.row.getFile().getName());
		return this.outputPath.resolve(this.prefix + name + this.settings.format().getExtension()).toFile();
	}

	@Override
	protected File doInBackground() throws Exception {
		setProgress(0);
		final File target = targetFile();
		if (target.exists() && !this.overwrite && !this.settings.overwrite()) {
			throw new IOException("exists: " + target);
		}
		final BufferedImage image = this.row.getFileType() == FileTypeRules.PTX ? ptxImage(this.row.getFile())
				: this.row.getFileType() == FileTypeRules.E57RGBBW ? e57Image(this.row.getFile()) : ImageIO.read(this.row.getFile());
		if (image == null) {
			throw new IOException("no image: " + this.row.getFile());
		}
		setProgress(50);
		BufferedImage output = image;
		if (this.settings.format() == ImageFormat.JPG && image.getColorModel().hasAlpha()) {
			output = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			output.createGraphics().drawImage(image, 0, 0, java.awt.Color.WHITE, null);
		}
		if (!ImageIO.write(output, this.settings.format().formatName(), target)) {
			throw new IOException("no writer for " + this.settings.format());
		}
		setProgress(100);
		return target;
	}

	/**
	 * The first scan of a PTX file as the image of its grid (columns and rows: the first two lines), grey from the
	 * distance of the points to the scanner; the points are read by {@link PointFileSource}. Null without a grid.
	 */
	static BufferedImage ptxImage(final File file) throws IOException {
		final int columns;
		final int rows;
		try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			columns = Integer.parseInt(String.valueOf(in.readLine()).trim());
			rows = Integer.parseInt(String.valueOf(in.readLine()).trim());
		} catch (final NumberFormatException e) {
			return null;
		}
		final PointFileSource source = new PointFileSource();
		if (columns <= 0 || rows <= 0
				|| source.load(null, false, PTX_POSE_LINES + columns * rows, file.toPath(), null, null, null, null) == null) {
			return null;
		}
		final List<Point32> all = source.getPoints();
		final List<Point32> points = all.subList(Math.min(PTX_POSE_LINES, all.size()), all.size());
		final double far = points.stream().mapToDouble(p -> p.distance(new Point32())).max().orElse(0);
		final BufferedImage image = new BufferedImage(columns, rows, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < points.size(); i++) {
			final int grey = far > 0 ? (int) (255 * points.get(i).distance(new Point32()) / far) : 0;
			image.setRGB(i / rows, rows - 1 - i % rows, grey * 0x010101);
		}
		return image;
	}

	/**
	 * The first scan of an E57 file (read by {@link AudioFile}) as the image of its grid: the colours of the points,
	 * grey from their intensity when they have no colours. Null without a grid.
	 */
	static BufferedImage e57Image(final File file) throws Exception {
		final AudioFile scan = AudioFile.openFile(file, false);
		final SceneNode2 node = scan == null ? null : scan.getRoot();
		final boolean colours = node != null && node.hasColumn(node.redColumn) && node.hasColumn(node.greenColumn)
				&& node.hasColumn(node.blueColumn);
		if (node == null || node.getWidth() <= 0 || node.getHeight() <= 0 || !node.hasColumn(node.rowColumn)
				|| !node.hasColumn(node.colColumn) || !colours && !node.hasColumn(node.intensityColumn)) {
			return null;
		}
		final BufferedImage image = new BufferedImage((int) node.getWidth(), (int) node.getHeight(), BufferedImage.TYPE_INT_RGB);
		scan.forEachBlock(node, grid -> {
			for (int i = 0; i < grid.columns; i++) {
				final int rgb = colours ? (grid.getValueByName(i, node.redColumn).intValue() & 0xFF) << 16
						| (grid.getValueByName(i, node.greenColumn).intValue() & 0xFF) << 8 | grid.getValueByName(i, node.blueColumn).intValue() & 0xFF
						: ((int) (255 * grid.getValueByName(i, node.intensityColumn).doubleValue()) & 0xFF) * 0x010101;
				image.setRGB(grid.getValueByName(i, node.colColumn).intValue(),
						image.getHeight() - 1 - grid.getValueByName(i, node.rowColumn).intValue(), rgb);
			}
		}, 10_000, -1);
		return image;
	}

	@Override
	protected void done() {
		try {
			final File target = get();
			this.row.setState(DONE);
			this.row.setMessage(target.getName());
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
			this.row.setState(FAILED);
		} catch (final ExecutionException e) {
			Log.logger.error(e.getCause().getMessage());
			this.row.setState(FAILED);
			this.row.setMessage(e.getCause().getMessage());
		}
		if (this.callback != null) {
			this.callback.run();
		}
	}
}
