package unnamed;

/**
 * A mouse drag in a view, handed to the part being dragged: the screen point where the drag started
 * ({@code dx}, {@code dy}) and whether the button is still down.
 */
public class DragEvent {

	/** Screen x of the point where the drag started. */
	public final int dx;
	/** Screen y of the point where the drag started. */
	public final int dy;
	/** True while the mouse button is held. */
	public boolean dragging;

	public DragEvent(int dx, int dy, boolean dragging) {
		this.dx = dx;
		this.dy = dy;
		this.dragging = dragging;
	}
}
