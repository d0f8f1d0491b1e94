package unnamed;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

/**
 * An outline of a part in the plane of a frame (x, y; see {@link Shapes}), as an area that may be combined
 * with others.
 */
public class Region {

	private final Area area;

	public Region(Area area) {
		this.area = area == null ? new Area() : area;
	}

	public boolean isEmpty() {
		return area.isEmpty();
	}

	/** Size of the area (bounding box area if it is not polygonal). */
	public Rectangle2D getBounds() {
		return area.getBounds2D();
	}
}
