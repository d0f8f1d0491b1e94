package unnamed;

/**
 * What a selection event ({@link ChangeEvent2}) tells.
 */
public enum SelectionEventType {
	/** Other items are selected now. */
	SELECTION_CHANGED,
	/** The selected items were changed. */
	SELECTION_MODIFIED,
	/** Nothing is selected any more. */
	SELECTION_CLEARED
}
