package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.imageio.ImageIO;

import storage.ScanOption;
import storage.ScanResult;

/**
 * Reads the images of an archive: an image of a type is taken from the archive's entries when it
 * holds one of that kind, else from the image file of the type in the archive's image folder (the
 * folder its {@link NameBuilder} names). Images that were read stay in memory until {@link #release()}.
 */
public class ArchiveReader {

	private final ArchiveFile archive;

	public ArchiveReader(ArchiveFile archive) {
		this.archive = archive;
	}

	/** The archive whose images are read; its properties hold the settings of the images. */
	public ArchiveFile getConfig() {
		return archive;
	}

	public String getName() {
		return archive.getName();
	}

	/** The builder of the names and paths of the archive's images. */
	public NameBuilder getMetadata() {
		return archive.getNameBuilder();
	}

	/**
	 * Reads the properties and the list of images of the archive.
	 *
	 * @throws IOException when the archive file cannot be read
	 */
	public void load() throws IOException {
		Path path = archive.getPath();
		if (path == null || !Files.isRegularFile(path)) {
			throw new IOException("no archive file: " + path);
		}
		if (!archive.refresh(null) || archive.getImageSet() == null) {
			throw new IOException("cannot read " + path);
		}
	}

	/** Forgets the images held in memory and writes the changed properties into the archive. */
	public void release() {
		archive.releaseData();
		if (archive.isDirty()) {
			archive.writeFile(true);
		}
	}

	/** The folder the image files of the archive are written to. */
	public Path getOutputDir() {
		NameBuilder names = getMetadata();
		Path root = names.getRoot();
		return root == null ? Path.of(names.getFolderName()) : root.resolve(names.getFolderName());
	}

	/** The path of the image file of the type in the image folder. */
	public Path getPath(FormatType type) {
		return getMetadata().getPath(type);
	}

	/**
	 * The path of a PNG image of the values and view mode in the image folder.
	 *
	 * @param name base of the file name, null for the archive's base name
	 */
	public Path getImagePath(String name, ColorDepth depth, ViewMode mode) {
		String base = name == null ? archive.getBaseName() : name;
		String file = base + depth.getSuffix() + "_" + mode.name().toLowerCase(Locale.ROOT);
		return getOutputDir().resolve(ImageFormat.PNG.toFileName(file, false));
	}

	/**
	 * Looks for the image of the type.
	 *
	 * @param option {@link ScanOption#PRELOAD} reads the image at once
	 */
	public ScanResult open(FormatType type, ScanOption option) {
		FileKind kind = kindOf(type);
		ImageSet set = archive.getImageSet();
		if (kind != null && set != null && set.contains(kind)) {
			return set.scan(kind, option);
		}
		Path file = getPath(type);
		if (!Files.isRegularFile(file)) {
			return ScanResult.failed(file, "no " + type + " image");
		}
		ScanResult result = ScanResult.found(file, () -> read(file));
		return option == ScanOption.PRELOAD ? result.preload() : result;
	}

	/** The full size image of the type, read at once. */
	public ScanResult getMaster(FormatType type) {
		return open(type, ScanOption.PRELOAD);
	}

	/** The kind of archive entry that holds images of the type, null when none does. */
	static FileKind kindOf(FormatType type) {
		String wanted = type.getBase().getName();
		for (FileKind kind : FileKind.values()) {
			if (kind.name().equals(wanted)) {
				return kind;
			}
		}
		return null;
	}

	private static BufferedImage read(Path file) throws IOException {
		BufferedImage image = ImageIO.read(file.toFile());
		if (image == null) {
			throw new IOException(file + " is no readable image");
		}
		return image;
	}

	@Override
	public String toString() {
		return archive.toString();
	}
}
