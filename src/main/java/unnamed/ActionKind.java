package unnamed;

/**
 * The actions offered by buttons of a property sheet.
 */
public enum ActionKind implements Content {
	/** Shows the item in the views. */
	LOCALIZE,
	/** Removes the item. */
	REMOVE,
	/** Shows or hides the name of the item in the views. */
	SHOWNAME,
	/** Opens the link of the item. */
	FOLLOW_LINK
}
