package unnamed;

import java.nio.file.Path;

import model.Matrix4;

/**
 * The transform of imported geometry into the destination: coordinates scaled by the unit, taken from
 * the file's coordinate system (for formats with coordinates) into world coordinates, and from there
 * into the destination's coordinates.
 */
public final class ImportTransforms {
	private ImportTransforms() {
	}

	/**
	 * @param importer  the importer of the file
	 * @param file      the file
	 * @param system    the coordinate system of the file, null for world coordinates
	 * @param unitScale metres per unit of the file
	 * @param dest      the destination, null for world coordinates
	 * @return the transform
	 */
	public static Matrix4 create(Importer importer, Path file, CoordinateSystem system, double unitScale,
			ImageListener dest) {
		Matrix4 result = Clock.identity();
		if (dest != null) {
			Matrix4 toDest = dest.getTransform(true);
			if (toDest != null) {
				result.mul(toDest);
			}
		}
		if (system != null && importer != null && importer.hasCoordinates(file.toFile())) {
			result.mul(system.getTransform());
		}
		Matrix4 scale = Clock.identity();
		scale.setScale(unitScale);
		result.mul(scale);
		return result;
	}
}
