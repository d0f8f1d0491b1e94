package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JFrame;

/**
 * Host of one filtered view of the document's tree nodes (one result tab of the inspection window): it knows
 * the value source, the filter that picks its nodes, the column model shown by its table and the view that is
 * active in the application.
 */
public class ViewHost implements ViewListener {
	private final Application2 application;
	private final JFrame frame;
	private final Predicate<TreeNode> filter;
	private ValueSource source;
	private ColumnModel columnModel;
	private Object table;
	private ImageListener activeView;

	public ViewHost(Application2 application, JFrame frame, Predicate<TreeNode> filter) {
		this.application = application;
		this.frame = frame;
		this.filter = filter;
	}

	public Application2 getApplication() {
		return application;
	}

	public JFrame getFrame() {
		return frame;
	}

	public void setSource(ValueSource source) {
		this.source = source;
		if (columnModel != null) {
			columnModel.setRoot(getDocument());
		}
	}

	public ValueSource getSource() {
		return source;
	}

	/** The document (root source) whose nodes this host shows; null before a source is set. */
	public ClipSource getDocument() {
		return source == null ? null : source.getDocument();
	}

	/** The column model over the document: the root's children are the nodes that pass the filter. */
	public ColumnModel getColumnModel() {
		if (columnModel == null) {
			columnModel = new ColumnModel(getDocument(), node -> node instanceof ClipSource ? getBoards() : null);
		}
		return columnModel;
	}

	public void setTable(Object table) {
		this.table = table;
	}

	public Object getTable() {
		return table;
	}

	/** The tree nodes of the document that pass this host's filter. */
	public List<TreeNode> getBoards() {
		List<TreeNode> boards = new ArrayList<>();
		ClipSource document = getDocument();
		if (document == null) {
			return boards;
		}
		for (Object item : ClipSource.collectItems(document)) {
			if (item instanceof TreeNode) {
				TreeNode node = (TreeNode) item;
				if (filter == null || filter.test(node)) {
					boards.add(node);
				}
			}
		}
		return boards;
	}

	/** Passes each shown node to the action. */
	public void visitNodes(Consumer<TreeNode> action) {
		for (TreeNode node : getBoards()) {
			action.accept(node);
		}
	}

	@Override
	public void onViewChanged(ImageListener view) {
		this.activeView = view;
	}

	public ImageListener getActiveView() {
		return activeView;
	}

	/** What the context menu of a node does with nodes of this host. */
	public static final class ActionHandler {

		/** Runs the detection of the nodes again (those that can be refreshed). */
		public void handleItems(List<TreeNode> nodes) {
			for (TreeNode node : nodes) {
				if (node.prepareRefresh()) {
					node.invalidate();
					node.markChanged(ChangeKind.RECALCULATE_SHAPE, false);
				}
			}
		}

		/** Activates the stored detection of a node. */
		public void handleNode(TreeNode node) {
			if (node.activate()) {
				node.invalidate();
				node.markChanged(ChangeKind.RECALCULATE_SHAPE, false);
			}
		}
	}

	private final ActionHandler actionHandler = new ActionHandler();

	public ActionHandler getActionHandler() {
		return actionHandler;
	}

	/** Shows a node's row again after it changed. */
	public void refresh(TreeNode node) {
		if (table instanceof javax.swing.JComponent) {
			((javax.swing.JComponent) table).repaint();
		}
	}
}
