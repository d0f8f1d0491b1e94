package unnamed;

import org.jogamp.vecmath.Point3d;

/**
 * A box centred on the origin of a frame, with its edges along the frame's axes.
 */
public class BoxSolid implements Solid {
	private final CoordSystem frame;
	private final Book book;
	private final double width;
	private final double depth;
	private final double height;

	private BoxSolid(CoordSystem frame, Book book, double width, double depth, double height) {
		this.frame = frame;
		this.book = book;
		this.width = width;
		this.depth = depth;
		this.height = height;
	}

	/**
	 * @param width size along the frame's first axis
	 * @param depth size along the second axis
	 * @param height size along the normal
	 */
	public static BoxSolid create(CoordSystem frame, Book book, double width, double depth, double height) {
		return new BoxSolid(frame, book, width, depth, height);
	}

	public CoordSystem getFrame() {
		return frame;
	}

	public Book getBook() {
		return book;
	}

	@Override
	public boolean contains(Point3d point) {
		Point3d p = frame.toLocal(point);
		return Math.abs(p.x) <= 0.5 * width && Math.abs(p.y) <= 0.5 * depth && Math.abs(p.z) <= 0.5 * height;
	}
}
