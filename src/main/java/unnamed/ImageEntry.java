package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import org.jogamp.vecmath.Quat4d;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import model.Point32;

/**
 * An image that belongs to a scan file or a layer: its name, file format, pose (position and
 * orientation) and the file it is read from.
 * <p>
 * An image described by a node of a scan file's XML header reads these values from the node's
 * child elements or attributes: {@code name}, {@code file} (path relative to the scan file's
 * folder, default: the name), {@code format} (PNG or JPG, default: from the file name),
 * {@code type} ("scan" for the panorama of a scan station), position {@code x y z} and orientation
 * quaternion {@code qw qx qy qz}.
 */
public class ImageEntry {

	public final String name;
	public final ImageFormat format;
	public final Point32 position;
	public final Quat4d orientation;

	private final boolean scan;
	private final String fileName;
	private Path directory;
	private ArchiveFile source;
	private Sliders modelSettings;

	/** An image described by a node of the scan file's header. */
	public ImageEntry(AudioFile file, Node node) {
		Element e = (Element) node;
		String n = text(e, "name", "");
		this.fileName = text(e, "file", n);
		this.name = n.isEmpty() ? FileFilter2.baseName(fileName) : n;
		String f = text(e, "format", "");
		this.format = f.isEmpty() ? ImageFormat.fromFile(Path.of(fileName)) : ImageFormat.valueOf(f.toUpperCase());
		this.scan = "scan".equalsIgnoreCase(text(e, "type", ""));
		this.position = new Point32(ElementFinder.getDouble(e, "x", 0.0), ElementFinder.getDouble(e, "y", 0.0),
				ElementFinder.getDouble(e, "z", 0.0));
		Quat4d q = new Quat4d(ElementFinder.getDouble(e, "qx", 0.0), ElementFinder.getDouble(e, "qy", 0.0),
				ElementFinder.getDouble(e, "qz", 0.0), ElementFinder.getDouble(e, "qw", 1.0));
		q.normalize();
		this.orientation = q;
		Path dir = file == null || file.getFile() == null ? null : file.getFile().toPath().toAbsolutePath().getParent();
		this.directory = dir;
	}

	/** The image of a layer: the file its source record stands for. */
	public ImageEntry(ArchiveFile source, Sliders modelSettings) {
		this.fileName = source.getFileName();
		this.name = FileFilter2.baseName(fileName);
		this.format = ImageFormat.fromFile(Path.of(fileName));
		this.scan = false;
		this.position = new Point32();
		this.orientation = new Quat4d(0, 0, 0, 1);
		this.source = source;
		this.directory = source.getPath() == null ? null : source.getPath().toAbsolutePath().getParent();
		this.modelSettings = modelSettings;
	}

	private static String text(Element e, String key, String defaultValue) {
		String value = ElementFinder.getString(e, key);
		return value == null || value.isEmpty() ? defaultValue : value;
	}

	/** Whether the image is the panorama of a scan station. */
	public boolean isScan() {
		return scan;
	}

	/** The image file. */
	public Path getPath() {
		return directory == null ? Path.of(fileName) : directory.resolve(fileName);
	}

	/** The image, read from its file; null when it cannot be read. */
	public BufferedImage getImage() {
		return ImageUtil.read(getPath());
	}

	/** The folder of the image file. */
	public Path getDirectory() {
		return directory;
	}

	public boolean hasSource() {
		return source != null;
	}

	/** The record of the image file (its name and folder), null for an image of a scan file. */
	public ArchiveFile getSource() {
		return source;
	}

	/** The display settings of the image's model, null when none. */
	public Sliders getModelSettings() {
		return modelSettings;
	}

	@Override
	public String toString() {
		return name;
	}
}
