package unnamed;

/**
 * Events that tools and panels fire through the application's tool event
 * channel.
 */
public enum ToolEvent {
	SET_ITEM_CREATE_MODE_CLASS,
	SHOW_POV_WINDOW,
	DELETE_ITEMS
}
