package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the tree column of the result tree ({@link TreeTableSelectDialog}): the node's text with its icon,
 * in cells of a given width and height. The columns named are those whose values make the text.
 */
public class TreeRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	private final List<String> columns;
	private final String iconSet;
	private final int cellWidth;
	private final int cellHeight;

	public TreeRenderer(final List<String> columns, final String iconSet, final int width, final int height) {
		this.columns = new ArrayList<>(columns);
		this.iconSet = iconSet;
		this.cellWidth = width;
		this.cellHeight = height;
	}

	public List<String> getColumns() {
		return new ArrayList<>(columns);
	}

	@Override
	public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected,
			final boolean expanded, final boolean leaf, final int row, final boolean focused) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focused);
		if (value instanceof ItemInfo && ((ItemInfo) value).getIcon() != null) {
			setIcon(((ItemInfo) value).getIcon());
		}
		setPreferredSize(new Dimension(cellWidth, cellHeight));
		return this;
	}
}
