package unnamed;

/**
 * Owner of a {@link PageStore}: shows the page of a chosen item and learns of edits made in its
 * image panels (a marker moved).
 */
public interface PageEventListener {

	/** Shows the page of {@code item}. */
	void showSelection(Item2 item, boolean setModel);

	/** Told of an edit in a view: the event's attributes hold the panel and the point. */
	void onEdit(StateEvent event);
}
