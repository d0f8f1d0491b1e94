package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Records what a scene node shows: the node's canvas is captured a few times a second as PNG frames
 * into a temporary ZIP archive, which {@link #finish()} copies to the target file. The temporary file
 * ({@link #getFile()}) is left for the caller to delete.
 */
public class Recorder {
	/** Frames per second. */
	static final int FRAME_RATE = 5;

	private SceneNode node;
	private final ProgressListener listener;
	private File file;
	private Path target;
	private ZipOutputStream archive;
	private Timer timer;
	private int frames;

	public Recorder(SceneNode node, ProgressListener listener) {
		this.node = node;
		this.listener = listener;
	}

	public SceneNode getNode() {
		return node;
	}

	/** Records another node from the next frame on. */
	public void setNode(SceneNode node) {
		this.node = node;
	}

	/** @return the temporary file the frames are recorded into, null before {@link #start} */
	public File getFile() {
		return file;
	}

	/**
	 * Starts recording.
	 *
	 * @param target the file the recording is saved to by {@link #finish()}
	 * @return whether the recording started
	 */
	public boolean start(Path target) {
		if (archive != null || node == null) {
			return false;
		}
		try {
			this.target = target;
			file = File.createTempFile("recording", ".zip");
			OutputStream out = Files.newOutputStream(file.toPath());
			archive = new ZipOutputStream(out);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
		frames = 0;
		timer = new Timer(1000 / FRAME_RATE, e -> capture());
		timer.start();
		return true;
	}

	/** Captures one frame of the node's canvas. */
	void capture() {
		Component view = node == null ? null : node.getCanvas();
		if (archive == null || view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			view.paint(g);
		} finally {
			g.dispose();
		}
		try {
			archive.putNextEntry(new ZipEntry(String.format("frame%06d.png", frames)));
			ImageIO.write(image, "png", archive);
			archive.closeEntry();
			frames++;
			listener.onProgress(null, frames + " / " + FRAME_RATE + " fps");
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/**
	 * Stops recording and copies the recording to the target file.
	 *
	 * @return whether the recording was saved
	 */
	public boolean finish() {
		if (archive == null) {
			return false;
		}
		if (timer != null) {
			timer.stop();
		}
		if (SwingUtilities.isEventDispatchThread()) {
			capture();
		}
		try {
			archive.close();
			archive = null;
			listener.onProgress(1f, target.getFileName().toString());
			Files.copy(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			archive = null;
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
