package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * A tool bar action of the inspection window ({@link MainFrame4}) that works on the nodes of all result
 * tabs: gathers them and, when there are any, hands them to {@link #apply(List)}.
 */
public abstract class ResultNodesAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	protected final MainFrame4 frame;

	protected ResultNodesAction(MainFrame4 frame, String name) {
		super(name);
		this.frame = frame;
	}

	/** Works on the nodes of the result tabs (at least one). */
	protected abstract void apply(List<TreeNode> nodes);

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
		apply(nodes);
	}
}
