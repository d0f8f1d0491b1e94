package unnamed;

/**
 * Something whose named properties actions and menus read (a node's context menu, see ContextMenuProvider).
 */
public interface ActionSource {

	/** @return the value of the property, null when there is none */
	Object getProperty(String key);
}
