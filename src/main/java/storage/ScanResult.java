package storage;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import app.storage.EntryFilter;

/**
 * The outcome of looking for one image of an archive: where it is (or why it was not found) and,
 * once asked for, the image itself. The image is loaded at most once and kept until released.
 */
public class ScanResult {

	private final Path path;
	private final String failure;
	private final Callable<BufferedImage> loader;
	private BufferedImage image;

	private ScanResult(Path path, String failure, Callable<BufferedImage> loader) {
		this.path = path;
		this.failure = failure;
		this.loader = loader;
	}

	/** An image found at the path, read by the loader when needed. */
	public static ScanResult found(Path path, Callable<BufferedImage> loader) {
		return new ScanResult(path, null, loader);
	}

	/** An image that was not found, with the reason. */
	public static ScanResult failed(Path path, String reason) {
		return new ScanResult(path, reason == null ? "not found" : reason, null);
	}

	public boolean isSuccessful() {
		return failure == null;
	}

	public Path getPath() {
		return path;
	}

	/** Whether the image is found and can be read. */
	public boolean isAvailable() {
		return isSuccessful() && getImage() != null;
	}

	/** The image, loaded on first use; null when not found or unreadable. */
	public synchronized BufferedImage getImage() {
		if (image == null && loader != null) {
			try {
				image = loader.call();
			} catch (Exception e) {
				image = null;
			}
		}
		return image;
	}

	/** Loads the image now. */
	public ScanResult preload() {
		getImage();
		return this;
	}

	/** Drops the loaded image unless the filter asks to keep it. */
	public synchronized void release(EntryFilter<? super BufferedImage> keep) {
		if (image != null && (keep == null || !keep.accept(image))) {
			image = null;
		}
	}

	@Override
	public String toString() {
		return failure == null ? String.valueOf(path) : path + ": " + failure;
	}
}
