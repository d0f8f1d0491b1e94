package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import app.storage.ScanResolution;

/**
 * Converts the source image of a station by its file type: a UHD image to the UHD width, a
 * panorama to the 8K width and then cut into tiles; the result is stored as the primary image of the station.
 */
public final class ConversionRules {

	private ConversionRules() {
	}

	/** The width a station of the type is converted to, 0 when the type is not converted here. */
	public static int widthOf(final FileTypeRules type) {
		switch (type) {
		case UHD:
			return ScanResolution.UHD.getWidth();
		case PANO:
			return ScanResolution._8K.getWidth();
		default:
			return 0;
		}
	}

	/**
	 * @param item the station
	 * @param converter converts the image
	 * @param element reports the progress
	 * @return whether the image was converted and stored
	 */
	public static boolean convert(final ScanItem item, final Converter converter, final Element2 element) {
		final Element2.Monitor monitor = element.getProgressMonitor();
		final int width = widthOf(item.getFileType());
		final Path source = item.getSourcePath();
		if (width <= 0 || source == null) {
			monitor.error("no image to convert for " + item);
			return false;
		}
		final BufferedImage image = ImageUtil.read(source);
		if (image == null) {
			monitor.error("cannot read " + source);
			return false;
		}
		monitor.status(item.getName(), source);
		final BufferedImage converted = converter.convert(image, width);
		if (!item.putImage(FileKind.PRIMARY, converted, ImageFormat.JPG)) {
			monitor.error("cannot store the converted image of " + item);
			return false;
		}
		monitor.info(item.getName() + ": " + converted.getWidth() + " x " + converted.getHeight());
		// a panorama is also cut into the tiles of its viewer
		return item.getFileType() != FileTypeRules.PANO || new TileRenderer(item, monitor).generateTiles(element);
	}
}
