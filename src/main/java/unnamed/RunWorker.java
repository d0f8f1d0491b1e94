package unnamed;

import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.SwingWorker;

import model.Matrix4;

/**
 * Converts one listed scan into the output folder under its output name: a scan of a scan file
 * ({@link NamingScan}) is written as a PTX text file; PTX files and panorama images are copied.
 * Progress (0..100) goes to the "progress" property; the messages of the run are appended to a
 * log file in the output folder.
 */
public class RunWorker extends SwingWorker<Boolean, String> {

	/** Name of the log file in the output folder. */
	static final String LOG_FILE = "conversion.log";
	/** Records read at once. */
	static final int BLOCK_RECORDS = 10_000;

	private final ArrayHelper scan;
	private final Path outputPath;
	private final List<String> messages = new ArrayList<>();
	private Runnable onDone;

	/**
	 * @param scan the scan to convert
	 * @param listener receives the progress (may be null)
	 * @param outputPath the output folder (null: the folder of the source)
	 */
	public RunWorker(final ArrayHelper scan, final PropertyChangeListener listener, final Path outputPath) {
		this.scan = scan;
		this.outputPath = outputPath;
		if (listener != null) {
			addPropertyChangeListener(listener);
		}
	}

	/**
	 * Logs a message of the run and appends it to the log file of the folder.
	 *
	 * @param message the message
	 * @param folder the folder of the log file (null: not written to a file)
	 */
	public void addMessage(final String message, final Path folder) {
		messages.add(message);
		Log.logger.info(message);
		if (folder == null) {
			return;
		}
		try {
			Files.createDirectories(folder);
			Files.writeString(folder.resolve(LOG_FILE), message + System.lineSeparator(), StandardCharsets.UTF_8,
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (final IOException e) {
			Log.logger.warn("cannot write the log of the run: " + e.getMessage());
		}
	}

	/** The messages of the run. */
	public List<String> getMessages() {
		return new ArrayList<>(messages);
	}

	/** @param onDone run on the event thread when the conversion has ended */
	public void setOnDone(final Runnable onDone) {
		this.onDone = onDone;
	}

	/** The file the scan is converted to. */
	Path targetFile() {
		final Path folder = outputPath != null ? outputPath : scan.getPath();
		final String ext = scan instanceof NamingScan ? "ptx" : scan.getExtension();
		return folder.resolve(scan.getName() + "." + ext);
	}

	@Override
	protected Boolean doInBackground() throws Exception {
		setProgress(0);
		final Path target = targetFile();
		Files.createDirectories(target.getParent());
		if (scan instanceof NamingScan) {
			writePtx((NamingScan) scan, target);
		} else {
			Files.copy(scan.getSource().toPath(), target, StandardCopyOption.REPLACE_EXISTING);
		}
		setProgress(100);
		addMessage(scan.getSource() + " -> " + target, outputPath);
		return true;
	}

	/** Writes the scan as PTX: grid size, scanner position and axes, transform, then one line per point. */
	private void writePtx(final NamingScan naming, final Path target) throws Exception {
		final AudioFile file = AudioFile.openFile(naming.getSource(), false);
		final SceneNode2 node = NamingScan.findScan(file, naming.getIndex());
		if (node == null) {
			throw new IOException("no scan " + naming.getIndex() + " in " + naming.getSource());
		}
		final boolean colours = node.hasColumn(node.redColumn) && node.hasColumn(node.greenColumn)
				&& node.hasColumn(node.blueColumn);
		final boolean intensity = node.hasColumn(node.intensityColumn);
		final long total = Math.max(1, node.recordCount);
		final AtomicLong done = new AtomicLong();
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(target, StandardCharsets.US_ASCII))) {
			writePtxHeader(out, node);
			file.forEachBlock(node, block -> {
				for (int row = 0; row < block.columns && !isCancelled(); row++) {
					out.println(ptxLine(block, row, node, intensity, colours, naming.isComputeRgb()));
				}
				setProgress((int) Math.min(99, 100 * done.addAndGet(block.columns) / total));
			}, BLOCK_RECORDS, -1);
		}
	}

	static void writePtxHeader(final PrintWriter out, final SceneNode2 node) {
		out.println(node.getWidth());
		out.println(node.getHeight());
		out.println(String.format(Locale.ROOT, "%.6f %.6f %.6f", node.position.x, node.position.y, node.position.z));
		out.println(String.format(Locale.ROOT, "%.6f %.6f %.6f", node.rotation.m00, node.rotation.m10, node.rotation.m20));
		out.println(String.format(Locale.ROOT, "%.6f %.6f %.6f", node.rotation.m01, node.rotation.m11, node.rotation.m21));
		out.println(String.format(Locale.ROOT, "%.6f %.6f %.6f", node.rotation.m02, node.rotation.m12, node.rotation.m22));
		final Matrix4 m = node.getTransform();
		// the transform is written transposed (row vectors), translation in the last line
		for (int c = 0; c < 4; c++) {
			out.println(String.format(Locale.ROOT, "%.6f %.6f %.6f %.6f", m.getElement(0, c), m.getElement(1, c),
					m.getElement(2, c), m.getElement(3, c)));
		}
	}

	/** One point: x y z, then the intensity, then r g b (grey from the intensity when asked and there are no colours). */
	static String ptxLine(final ValueGrid block, final int row, final SceneNode2 node, final boolean intensity,
			final boolean colours, final boolean computeRgb) {
		final StringBuilder b = new StringBuilder(64);
		b.append(String.format(Locale.ROOT, "%.5f %.5f %.5f", block.getValueByName(row, node.xColumn).doubleValue(),
				block.getValueByName(row, node.yColumn).doubleValue(), block.getValueByName(row, node.zColumn).doubleValue()));
		final double i = intensity ? block.getValueByName(row, node.intensityColumn).doubleValue() : 0.5;
		b.append(String.format(Locale.ROOT, " %.5f", i));
		if (colours) {
			b.append(' ').append(block.getValueByName(row, node.redColumn).intValue());
			b.append(' ').append(block.getValueByName(row, node.greenColumn).intValue());
			b.append(' ').append(block.getValueByName(row, node.blueColumn).intValue());
		} else if (computeRgb) {
			final int grey = (int) Math.round(Math.max(0, Math.min(1, i)) * 255);
			b.append(' ').append(grey).append(' ').append(grey).append(' ').append(grey);
		}
		return b.toString();
	}

	@Override
	protected void done() {
		try {
			if (!isCancelled()) {
				get();
			}
		} catch (final Exception e) {
			scan.setMessage(e.getMessage());
			addMessage("conversion failed: " + scan.getSource() + ": " + e, outputPath);
		}
		if (onDone != null) {
			onDone.run();
		}
	}
}
