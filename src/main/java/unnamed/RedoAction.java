package unnamed;

import java.util.List;

/**
 * Tool bar action of the inspection window ({@link MainFrame4}), redo: runs the detection of all nodes of the result tabs again.
 */
public class RedoAction extends ResultNodesAction {
	private static final long serialVersionUID = 1L;

	public RedoAction(MainFrame4 frame, String name) {
		super(frame, name);
	}

	@Override
	protected void apply(List<TreeNode> nodes) {
		frame.refreshNodes(nodes, false, false);
	}
}
