package unnamed;

/**
 * A clip box: an axis-aligned box that cuts points out of a point cloud.
 */
public class ClipEditor {

	private final double[] bounds;

	/** @param bounds {@code {minX, minY, minZ, maxX, maxY, maxZ}} */
	public ClipEditor(final double[] bounds) {
		this.bounds = bounds.clone();
	}

	/** Whether the point lies in the box (borders included). */
	public boolean contains(final double x, final double y, final double z) {
		return x >= bounds[0] && y >= bounds[1] && z >= bounds[2] && x <= bounds[3] && y <= bounds[4] && z <= bounds[5];
	}

	/** The box {@code {minX, minY, minZ, maxX, maxY, maxZ}}. */
	public double[] getBounds() {
		return bounds.clone();
	}
}
