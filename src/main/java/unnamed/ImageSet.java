package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import storage.ScanOption;

/**
 * The images held by an archive file, one per {@link FileKind}: the entries whose name is the kind's
 * entry name with an image extension.
 */
public class ImageSet {

	private final Path archive;
	private final Map<FileKind, ZipEntry> entries;
	private final Map<FileKind, files.ScanResult> results = new EnumMap<>(FileKind.class);

	ImageSet(Path archive, Map<FileKind, ZipEntry> entries) {
		this.archive = archive;
		this.entries = entries;
	}

	/** Lists the image entries of the archive. */
	public static ImageSet read(Path archive) throws IOException {
		Map<FileKind, ZipEntry> found = new EnumMap<>(FileKind.class);
		try (ZipFile zip = new ZipFile(archive.toFile())) {
			Enumeration<? extends ZipEntry> all = zip.entries();
			while (all.hasMoreElements()) {
				ZipEntry entry = all.nextElement();
				FileKind kind = entry.isDirectory() ? null : FileKind.ofEntry(entry.getName());
				if (kind != null && ImageFormat.find(entry.getName()) != null) {
					found.putIfAbsent(kind, entry);
				}
			}
		}
		return new ImageSet(archive, found);
	}

	public Path getArchive() {
		return archive;
	}

	/** The kinds of the images held. */
	public Map<FileKind, ZipEntry> getEntries() {
		return Collections.unmodifiableMap(entries);
	}

	public boolean contains(FileKind kind) {
		return entries.containsKey(kind);
	}

	/** Stored size in bytes of the image of the kind, 0 when missing. */
	public long getSize(FileKind kind) {
		ZipEntry entry = entries.get(kind);
		return entry == null ? 0L : Math.max(0L, entry.getSize());
	}

	/**
	 * Looks for the image of the kind. Its path is the archive path followed by the entry name.
	 *
	 * @param option {@link ScanOption#PRELOAD} reads the image at once
	 */
	public storage.ScanResult scan(FileKind kind, ScanOption option) {
		ZipEntry entry = entries.get(kind);
		if (entry == null) {
			return storage.ScanResult.failed(archive, "no " + kind + " image");
		}
		storage.ScanResult result = storage.ScanResult.found(archive.resolve(entry.getName()),
				() -> readImage(entry.getName()));
		return option == ScanOption.PRELOAD ? result.preload() : result;
	}

	/** The memory cache of the image of the kind (one per kind). */
	public synchronized files.ScanResult getResult(FileKind kind) {
		return results.computeIfAbsent(kind, k -> {
			ZipEntry entry = entries.get(k);
			String name = archive.getFileName() + ":" + k.entryName();
			return new files.ScanResult(name, entry == null ? null : () -> readImage(entry.getName()));
		});
	}

	/** The caches made so far. */
	synchronized Iterable<files.ScanResult> getResults() {
		return new java.util.ArrayList<>(results.values());
	}

	/** Reads the image of an entry. */
	public BufferedImage readImage(String entryName) throws IOException {
		try (ZipFile zip = new ZipFile(archive.toFile())) {
			ZipEntry entry = zip.getEntry(entryName);
			if (entry == null) {
				throw new IOException(archive + ": no entry " + entryName);
			}
			try (InputStream in = zip.getInputStream(entry)) {
				BufferedImage image = ImageIO.read(in);
				if (image == null) {
					throw new IOException(archive + ": " + entryName + " is no readable image");
				}
				return image;
			}
		}
	}

	@Override
	public String toString() {
		return archive + " " + entries.keySet();
	}
}
