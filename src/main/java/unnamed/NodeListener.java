package unnamed;

/**
 * Told about what happens to the nodes of a tree view; the event's attributes name the view element.
 */
public interface NodeListener {

	void onNodeSelected(NodeEvent event);

	void onNodeExpanded(NodeEvent event);

	void onNodeCollapsed(NodeEvent event);

	void onInit(NodeEvent event);

	void onHidden(NodeEvent event);

	void onShown(NodeEvent event);

	void onClose(NodeEvent event);
}
