package unnamed;

/**
 * Ways a notification or log view is laid out.
 */
public enum ViewFactory {
	/** shown in a floating area over the window */
	HOVER,
	/** shown as an entry of a list */
	LIST
}
