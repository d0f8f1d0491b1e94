package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The navigation tree of the time-line window ({@link MainFrame2}): the entries of the time line with
 * their children. Choosing an entry scrolls the time line to it; the tree is rebuilt from the time line
 * at each new time position of the status bar.
 */
public class NavTree extends JTree implements IntervalListener.Client {

	private static final long serialVersionUID = 1L;

	private final MainFrame2 frame;
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private JScrollPane scrollPane;
	private NavSelection selection;

	public NavTree(final MainFrame2 frame, final NavSelection selection) {
		this.frame = frame;
		this.selection = selection;
		setModel(new DefaultTreeModel(root));
		setRootVisible(false);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		addTreeSelectionListener(e -> choose(e.getNewLeadSelectionPath()));
		rebuild();
	}

	public void setScrollPane(final JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	public NavSelection getSelection() {
		return selection;
	}

	/** Builds the tree from the rows of the time line. */
	public void rebuild() {
		root.removeAllChildren();
		final ContentPanel2 content = frame == null ? null : frame.getContentPanel();
		if (content != null) {
			add(root, content.getRows());
		}
		((DefaultTreeModel) getModel()).reload();
	}

	private static void add(final DefaultMutableTreeNode parent, final List<Block> entries) {
		for (final Block entry : entries) {
			final DefaultMutableTreeNode node = new DefaultMutableTreeNode(new NavSelection(entry));
			parent.add(node);
			add(node, entry.getChildren());
		}
	}

	private void choose(final TreePath path) {
		if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode)) {
			return;
		}
		final Object value = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		if (!(value instanceof NavSelection)) {
			return;
		}
		selection = (NavSelection) value;
		final ContentPanel2 content = frame.getContentPanel();
		if (content != null && selection.getEntry() != null) {
			content.scrollRectToVisible(new Rectangle(0, selection.getEntry().top, 1, ContentPanel2.viewHeight));
		}
	}

	/** The height the tree needs to show all its rows. */
	public int computeHeight() {
		final int height = Math.max(1, getRowCount()) * Math.max(getRowHeight(), 16);
		setPreferredSize(new Dimension(getWidth(), height));
		return height;
	}

	/** A new time position: the tree follows the rows of the time line. */
	@Override
	public void timeChanged(final long position) {
		rebuild();
		computeHeight();
	}
}
