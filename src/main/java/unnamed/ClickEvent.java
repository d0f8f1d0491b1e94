package unnamed;

/**
 * A pointer event on a painted widget: its kind and where it happened (relative to the widget bar).
 */
public class ClickEvent {
	private final EventType type;
	private final int x;
	private final int y;

	public ClickEvent(EventType type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}

	public EventType getType() {
		return type;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
