package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.TreeCellRenderer;

/**
 * Settings of a page {@link TreeTable}: renderer of the tree column (null for the default one),
 * display attributes, the keys of the handled columns, a title and a column limit.
 */
public class TreeTableConfig {

	private final TreeCellRenderer renderer;
	private final Attributes2 attributes;
	private final List<String> keys;
	private final String title;
	private final int columnLimit;

	public TreeTableConfig(TreeCellRenderer renderer, Attributes2 attributes, List<String> keys, String title,
			int columnLimit) {
		this.renderer = renderer;
		this.attributes = attributes != null ? attributes : new Attributes2();
		this.keys = keys != null ? new ArrayList<>(keys) : new ArrayList<>();
		this.title = title;
		this.columnLimit = columnLimit;
	}

	public TreeCellRenderer getRenderer() {
		return renderer;
	}

	public Attributes2 getAttributes() {
		return attributes;
	}

	public String getTitle() {
		return title;
	}
}
