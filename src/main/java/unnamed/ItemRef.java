package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import model.Matrix4;
import model.Point32;
import model.Vector3;

/**
 * Reference to a named item of a book that has its own coordinate frame (a
 * coordinate system, a selected object, export options tied to a frame). The
 * frame matrix maps frame coordinates to world coordinates. Its text form is
 * its name, so it can name folders.
 */
public class ItemRef {

	private final String name;
	private final List<String> types = new ArrayList<>();
	private String description;
	private final Matrix4 matrix;
	private ItemHolder holder;

	/**
	 * @param name name of the item
	 * @param matrix frame to world matrix, null for the world frame
	 */
	public ItemRef(String name, Matrix4 matrix) {
		this.name = name;
		this.matrix = new Matrix4();
		if (matrix != null) {
			this.matrix.set(matrix);
		} else {
			this.matrix.setIdentity();
		}
	}

	public String getName() {
		return name;
	}

	/** @return the item's type names joined by ", " */
	public String getTypes() {
		return String.join(", ", types);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param withTypes whether the type names are added in brackets
	 * @return the description, or the name when there is none
	 */
	public String getDescription(boolean withTypes) {
		String text = description != null && !description.isEmpty() ? description : name;
		if (withTypes && !types.isEmpty()) {
			text = text + " [" + getTypes() + "]";
		}
		return text;
	}

	public ItemHolder getHolder() {
		return holder;
	}

	/**
	 * @param inverse false for frame to world, true for world to frame
	 * @return a copy of the frame matrix or of its inverse
	 */
	public Matrix4 getMatrix(boolean inverse) {
		Matrix4 m = new Matrix4(matrix);
		if (inverse) {
			m.invert();
		}
		return m;
	}

	/**
	 * Expresses world coordinates in this frame.
	 *
	 * @param point true for a point, false for a direction (no translation)
	 */
	public Point32 toDisplay(double x, double y, double z, boolean point) {
		return transform(getMatrix(true), x, y, z, point);
	}

	/**
	 * Expresses coordinates of this frame in world coordinates.
	 *
	 * @param point true for a point, false for a direction (no translation)
	 */
	public Point32 fromDisplay(double x, double y, double z, boolean point) {
		return transform(matrix, x, y, z, point);
	}

	private static Point32 transform(Matrix4 m, double x, double y, double z, boolean point) {
		if (point) {
			Point3d p = new Point3d(x, y, z);
			m.transform(p);
			return new Point32(p);
		}
		Vector3d v = new Vector3d(x, y, z);
		m.transform(v);
		return new Point32(v.x, v.y, v.z);
	}

	/**
	 * Expresses a world point in the display coordinates of a book, which are
	 * relative to the book's origin.
	 *
	 * @param point world point
	 * @param book the book, null for world coordinates
	 * @param projection projection of the view the point is shown in
	 */
	public static Point32 toDisplayPoint(Point32 point, Book book, Projection projection) {
		if (book == null || book.getOrigin() == null) {
			return new Point32(point);
		}
		return book.toPoint(point.x, point.y, point.z, true);
	}

	/**
	 * Expresses a world direction in the display coordinates of a book. Book
	 * coordinates differ from world coordinates by a shift only, so directions
	 * keep their components.
	 */
	public static Vector3 toDisplayVector(Vector3 vector, Book book, Projection projection) {
		return new Vector3(vector);
	}

	/**
	 * Expresses a per-axis size (a scale vector) given in a book's display
	 * coordinates in world coordinates; as for directions, only a shift lies
	 * between the two.
	 */
	public static Vector3 convert(Vector3 vector, Projection projection, Book book) {
		return new Vector3(vector);
	}

	@Override
	public String toString() {
		return name;
	}
}
