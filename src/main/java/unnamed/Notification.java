package unnamed;

/**
 * Message from a {@link PageStore} to its {@link Listener}s: the item that became the shown
 * or changed one, and the object it came from (null when not told).
 */
public class Notification {

	private final Item2 item;
	private final Object source;

	public Notification(Item2 item, Object source) {
		this.item = item;
		this.source = source;
	}

	public Item2 getItem() {
		return item;
	}

	public Object getSource() {
		return source;
	}
}
