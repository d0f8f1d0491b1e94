package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

/**
 * Saves the panorama image of a scan station: the image goes into the station's archive, written
 * into the output folder under the image name.
 */
public final class ImageSaver {

	/** File name ending of a station archive. */
	static final String EXTENSION = ".zip";

	private ImageSaver() {
	}

	/**
	 * @param station the station of the image (its transform is set)
	 * @param image the image
	 * @param output the output folder
	 * @param name the name of the image
	 * @return whether the archive was written
	 */
	public static boolean save(final ScanItem station, final BufferedImage image, final Path output, final String name) {
		station.setPath(output.resolve(FileFilter2.baseName(name) + EXTENSION));
		if (!station.putImage(FileKind.PRIMARY, image, ImageFormat.JPG)) {
			Log.logger.error("cannot store the image " + name);
			return false;
		}
		return station.writeFile(true);
	}
}
