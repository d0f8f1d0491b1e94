package unnamed;

/**
 * What a node's context menu asks of the application (see ContextMenuProvider): the selection, whether the
 * advanced commands are offered, and opening a node in its editor.
 */
public interface AppController {

	Selection getSelection();

	boolean isAdvanced();

	/**
	 * Opens a node.
	 *
	 * @param selection the selection the node is opened with, null for none
	 * @param newWindow whether it opens in a window of its own
	 * @param mode how it opens
	 */
	void openNode(TreeNode node, Selection selection, boolean newWindow, OpenMode mode);

	/** Opens a node compared with the selection. */
	void openNode(TreeNode node, Selection selection, Object options);
}
