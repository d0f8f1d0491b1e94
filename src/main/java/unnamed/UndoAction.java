package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Tool bar action of the inspection window ({@link MainFrame4}), undo: takes the nodes of all result tabs back to their loaded state (their detection is run anew from the start).
 */
public class UndoAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainFrame4 frame;

	public UndoAction(MainFrame4 frame, String name) {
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
		frame.loadNodes(nodes);
	}
}
