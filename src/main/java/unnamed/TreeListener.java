/*
 * Records each Swing tree-model change as one debug log line: the four callbacks pass a word for
 * the kind of change, and the helper logs the event's tree path and how many child indices it
 * carries.
 */
package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Listener of the result tree models: records their changes in the application log (debug level).
 */
public class TreeListener implements TreeModelListener {

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		log("changed", e);
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		log("inserted", e);
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		log("removed", e);
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		log("structure changed", e);
	}

	private static void log(String what, TreeModelEvent e) {
		// The check avoids building the message string when debug logging is off.
		if (Log.logger.isDebugEnabled()) {
			// Some events carry no child indices; a null array counts as 0 children.
			int count = e.getChildIndices() == null ? 0 : e.getChildIndices().length;
			Log.logger.debug("tree " + what + " at " + e.getTreePath() + " (" + count + " children)");
		}
	}
}
