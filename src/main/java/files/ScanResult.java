package files;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import app.storage.EntryFilter;

/**
 * A memory cache of one image of an archive. Filters added by the users of the image tell whether
 * it is still needed: {@link #flush()} drops the image only when no filter wants to keep it.
 */
public class ScanResult {

	private final String name;
	private final Callable<BufferedImage> loader;
	private final List<EntryFilter<BufferedImage>> filters = new CopyOnWriteArrayList<>();
	private BufferedImage image;

	/**
	 * @param name name of the image, for messages
	 * @param loader reads the image; null when the archive has no such image
	 */
	public ScanResult(String name, Callable<BufferedImage> loader) {
		this.name = name;
		this.loader = loader;
	}

	/** Whether the archive has the image. */
	public boolean isAvailable() {
		return loader != null;
	}

	/** The image, read into the cache on first use; null when it is missing or memory ran out. */
	public synchronized BufferedImage loadImage() {
		if (image == null && loader != null) {
			try {
				image = loader.call();
			} catch (OutOfMemoryError | Exception e) {
				image = null;
			}
		}
		return image;
	}

	public void addFilter(EntryFilter<BufferedImage> filter) {
		filters.add(filter);
	}

	public void removeFilter(EntryFilter<BufferedImage> filter) {
		filters.remove(filter);
	}

	/** Drops the cached image unless a filter still accepts it. */
	public synchronized void flush() {
		if (image == null) {
			return;
		}
		for (EntryFilter<BufferedImage> filter : filters) {
			if (filter.accept(image)) {
				return;
			}
		}
		image = null;
	}

	/** Bytes held by the cached image. */
	public synchronized long getMemorySize() {
		if (image == null) {
			return 0L;
		}
		DataBuffer buffer = image.getRaster().getDataBuffer();
		long bytes = (long) DataBuffer.getDataTypeSize(buffer.getDataType()) / 8;
		return bytes * buffer.getSize() * buffer.getNumBanks();
	}

	@Override
	public String toString() {
		return name;
	}
}
