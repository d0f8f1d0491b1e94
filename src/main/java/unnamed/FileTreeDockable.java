package unnamed;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JScrollPane;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.util.Path;

/**
 * Dockable holding the page tree table of a page viewer.
 */
public class FileTreeDockable extends DefaultDockable {

	private final PageEventListener owner;
	private final JScrollPane scrollPane = new JScrollPane();

	/**
	 * @param path identifier of the dockable; its last segment is the title
	 * @param icon title icon, null for none
	 * @param owner the viewer whose pages the table shows
	 */
	public FileTreeDockable(Path path, Icon icon, PageEventListener owner) {
		super(icon);
		this.owner = owner;
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		if (path != null && path.getSegmentCount() > 0)
			setTitleText(path.getLastSegment());
	}

	/** The viewer whose pages the tree table shows. */
	public PageEventListener getOwner() {
		return owner;
	}

	/** Shows {@code treeTable} (scrolled) in this dockable. */
	public void setTreeTable(TreeTable treeTable) {
		scrollPane.setViewportView(treeTable);
	}
}
