package unnamed;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.ExecutionException;
import javax.imageio.ImageIO;
import javax.swing.SwingWorker;
import org.apache.commons.io.FilenameUtils;

/**
 * Converts the scan of one table row in the background: reads its image and writes it in the chosen format to
 * the output folder, named with a prefix. The row shows the progress; its state becomes {@link #DONE} or
 * {@link #FAILED}.
 */
public class ConversionWorker extends SwingWorker<File, Void> {

	/** Row state: converted. */
	public static final int DONE = 1;
	/** Row state: the conversion failed. */
	public static final int FAILED = 2;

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
	protected File doInBackground() throws IOException {
		setProgress(0);
		final File target = targetFile();
		if (target.exists() && !this.overwrite && !this.settings.overwrite()) {
			throw new IOException("exists: " + target);
		}
		final BufferedImage image = ImageIO.read(this.row.getFile());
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
