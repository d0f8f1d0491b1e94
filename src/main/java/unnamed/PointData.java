package unnamed;

import java.util.Iterator;
import java.util.stream.Stream;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PointArray;
import org.jogamp.vecmath.Point3f;

/**
 * The points of a cloud ready for drawing ({@link PointCloudNode}): a Java 3D point array with one colour per
 * point, the bounds of the points and their number.
 */
public class PointData {
	/** bounds of the points (before the offset is taken off) */
	public final Transform transform = new Transform();
	/** number of points in the geometry */
	public final int pointCount;
	/** the point array, null when there is no point */
	public final Geometry geometry;

	private final int minPoints;
	private final String label;

	/**
	 * @param samples the points (at most {@code count} are taken)
	 * @param count number of points
	 * @param offset subtracted from each coordinate (x, y, z; missing entries count as 0)
	 * @param grayFromValue colour each point by its intensity value (0..255) instead of its RGB colour
	 * @param pickable whether the geometry can be picked
	 * @param minPoints fewest points for the data to be {@linkplain #isValid() valid}
	 */
	public PointData(Stream<Sample> samples, int count, float[] offset, boolean grayFromValue, boolean pickable,
			int minPoints) {
		this.minPoints = minPoints;
		float ox = offset.length > 0 ? offset[0] : 0f;
		float oy = offset.length > 1 ? offset[1] : 0f;
		float oz = offset.length > 2 ? offset[2] : 0f;
		float[] coordinates = new float[3 * count];
		float[] colors = new float[3 * count];
		int n = 0;
		Iterator<Sample> it = samples.iterator();
		while (it.hasNext() && n < count) {
			Sample s = it.next();
			transform.include(new Point3f(s.getX(), s.getY(), s.getZ()));
			coordinates[3 * n] = s.getX() - ox;
			coordinates[3 * n + 1] = s.getY() - oy;
			coordinates[3 * n + 2] = s.getZ() - oz;
			if (grayFromValue) {
				float g = Math.max(0, Math.min(255, s.getValue())) / 255f;
				colors[3 * n] = g;
				colors[3 * n + 1] = g;
				colors[3 * n + 2] = g;
			} else {
				int rgb = s.getColor();
				colors[3 * n] = ((rgb >> 16) & 0xff) / 255f;
				colors[3 * n + 1] = ((rgb >> 8) & 0xff) / 255f;
				colors[3 * n + 2] = (rgb & 0xff) / 255f;
			}
			n++;
		}
		this.pointCount = n;
		this.label = n + " points";
		if (n == 0) {
			this.geometry = null;
			return;
		}
		PointArray array = new PointArray(n, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
		float[] c = n == count ? coordinates : java.util.Arrays.copyOf(coordinates, 3 * n);
		float[] k = n == count ? colors : java.util.Arrays.copyOf(colors, 3 * n);
		array.setCoordinates(0, c);
		array.setColors(0, k);
		if (pickable) {
			array.setCapability(GeometryArray.ALLOW_INTERSECT);
		}
		this.geometry = array;
	}

	/** A short description of the data, e.g. {@code 1200 points}. */
	public String getLabel() {
		return label;
	}

	/** @return whether there are enough points to draw */
	public boolean isValid() {
		return geometry != null && pointCount >= minPoints;
	}
}
