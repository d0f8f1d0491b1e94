package unnamed;

import model.Point2d2;
import model.Point32;

/**
 * A mouse drag in a view, expressed in world coordinates: the world point under the screen point where the
 * drag started (the origin) and the one under the current screen point (the target). Screen points are the
 * display coordinates of the book scaled by the zoom of the view's {@link Filter}, in the plane z = 0.
 */
public class ViewRay {

	private final Point32 origin;
	private final Point32 target;

	/**
	 * @param filter filter of the view (its zoom)
	 * @param mouse  current screen point
	 * @param press  screen point where the drag started
	 * @param book   book whose display coordinates the view shows (null: world coordinates)
	 */
	public ViewRay(Filter filter, Point2d2 mouse, Point2d2 press, Book book) {
		double zoom = filter == null ? 1.0 : filter.getZoom();
		this.origin = toWorld(press.x / zoom, press.y / zoom, book);
		this.target = toWorld(mouse.x / zoom, mouse.y / zoom, book);
	}

	private static Point32 toWorld(double x, double y, Book book) {
		if (book == null || book.getOrigin() == null) {
			return new Point32(x, y, 0.0);
		}
		return book.fromDisplay(x, y, 0.0, true);
	}

	/** World point where the drag started. */
	public Point32 getOrigin() {
		return new Point32(origin);
	}

	/** World point under the mouse now. */
	public Point32 getTarget() {
		return new Point32(target);
	}
}
