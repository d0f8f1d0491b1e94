package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * The result tree of the findings window ({@link MainFrame}): the documents of a {@link DocumentView} as
 * a tree table. A compact view uses low rows; the tree opens to the given depth; the columns take the
 * widths of {@code styles}; the extra columns and column attributes are kept for the views that
 * show them.
 */
public class ResultTree extends FilterTreeTable {

	private static final long serialVersionUID = 1L;

	/** Row heights of the compact and the normal view. */
	public static final int COMPACT_ROW_HEIGHT = 18;
	public static final int ROW_HEIGHT = 24;

	private final DocumentView view;
	private final Attributes2 iconNames;
	private final Attributes2 layout;
	private final List<?> extraColumns;
	private final Attributes2 columnAttributes;

	public ResultTree(final DocumentView view, final ResultTreeModel model, final Attributes2 iconNames,
			final boolean compactView, final int viewDepth, final Attributes2 layout, final Attributes2 styles,
			final List<?> extraColumns, final Attributes2 columnAttributes) {
		super(model, compactView ? COMPACT_ROW_HEIGHT : ROW_HEIGHT);
		this.view = view;
		this.iconNames = iconNames;
		this.layout = layout;
		this.extraColumns = extraColumns == null ? new ArrayList<>() : new ArrayList<>(extraColumns);
		this.columnAttributes = columnAttributes;
		applyWidths(styles);
		expandToDepth(viewDepth);
	}

	/** Opens the rows down to {@code depth} levels below the root. */
	public void expandToDepth(final int depth) {
		final Object root = getResultModel().getRoot();
		if (root == null || depth <= 0) {
			return;
		}
		expand(new TreePath(root), depth);
	}

	private void expand(final TreePath path, final int depth) {
		if (depth <= 0) {
			return;
		}
		expandPath(path);
		final Object node = path.getLastPathComponent();
		final ResultTreeModel model = getResultModel();
		for (int i = 0; i < model.getChildCount(node); i++) {
			expand(path.pathByAddingChild(model.getChild(node, i)), depth - 1);
		}
	}

	public DocumentView getView() {
		return view;
	}

	public List<?> getExtraColumns() {
		return extraColumns;
	}

	public Attributes2 getColumnAttributes() {
		return columnAttributes;
	}
}
