package unnamed;

import java.util.Objects;

import model.Point2;
import model.Point33;

/**
 * Two corners of a page image (origin and end), each as pixel position (2D) and as point in the
 * scene (3D); the two pairs fix where the image lies in the scene.
 */
public class CornerSet {
	public Point2 origin2D;
	public Point2 end2D;
	public Point33 origin3D;
	public Point33 end3D;

	/** Corners at the origin. */
	public CornerSet() {
		reset();
	}

	/** A copy of the corners. */
	public CornerSet(CornerSet other) {
		set(other);
	}

	/** Puts all corners back to the origin. */
	public void reset() {
		origin2D = new Point2();
		end2D = new Point2();
		origin3D = new Point33();
		end3D = new Point33();
	}

	/** Copies the corners of another set. */
	public void set(CornerSet other) {
		origin2D = new Point2(other.origin2D);
		end2D = new Point2(other.end2D);
		origin3D = new Point33(other.origin3D);
		end3D = new Point33(other.end3D);
	}

	public void setOrigin2D(Point2 p) {
		origin2D = new Point2(p);
	}

	public void setEnd2D(Point2 p) {
		end2D = new Point2(p);
	}

	public void setOrigin3D(Point33 p) {
		origin3D = new Point33(p);
	}

	public void setEnd3D(Point33 p) {
		end3D = new Point33(p);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CornerSet)) {
			return false;
		}
		CornerSet that = (CornerSet) o;
		return Objects.equals(origin2D, that.origin2D) && Objects.equals(end2D, that.end2D)
				&& Objects.equals(origin3D, that.origin3D) && Objects.equals(end3D, that.end3D);
	}

	@Override
	public int hashCode() {
		return Objects.hash(origin2D, end2D, origin3D, end3D);
	}
}
