package unnamed;

/**
 * Listener of a {@link PageStore}: told when a page item was shown or changed.
 */
public interface Listener {

	void onNotification(Notification notification);
}
