package unnamed;

import java.util.List;

/**
 * Tool bar action of the inspection window ({@link MainFrame4}), undo: takes the nodes of all result tabs back to their loaded state (their detection is run anew from the start).
 */
public class UndoAction extends ResultNodesAction {
	private static final long serialVersionUID = 1L;

	public UndoAction(MainFrame4 frame, String name) {
		super(frame, name);
	}

	@Override
	protected void apply(List<TreeNode> nodes) {
		frame.loadNodes(nodes);
	}
}
