package unnamed;

/**
 * A panel that follows what the user selects: it is told of each selection event.
 */
public interface KeyInputHandler {

	/** The selection changed. */
	void onSelectionEvent(ChangeEvent2 event);
}
