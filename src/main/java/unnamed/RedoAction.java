package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Tool bar action of the inspection window ({@link MainFrame4}), redo: runs the detection of all nodes of the result tabs again.
 */
public class RedoAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainFrame4 frame;

	public RedoAction(MainFrame4 frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List<TreeNode> nodes = new ArrayList<>();
		for (ViewHost host : RowRules.parts) {
			if (host != null) {
				nodes.addAll(host.getBoards());
			}
		}
		if (nodes.isEmpty()) {
			return;
		}
		frame.refreshNodes(nodes, false, false);
	}
}
