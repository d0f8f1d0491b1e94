package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of a tab of the time-line window ({@link MainFrame2}): the elements of a store under the
 * configured headers, following the tab's search bar. Configuration of a tab (see {@link ConfigStore}):
 * whether the primary column is highlighted, the row height, the column positions and widths, the
 * field entries and the child attributes.
 */
public class ElementTable extends FilterTreeTable {

	private static final long serialVersionUID = 1L;

	private final Object store;
	private final String[] headers;
	private final Attributes2 source;
	private final boolean highlight;
	private final Attributes2 layout;
	private final List<?> fields;
	private final Attributes2 childAttributes;

	/**
	 * @param store the elements shown (an {@link ElementStore} or a {@link DocumentTree})
	 * @param model the tree model over the store
	 * @param headers the column keys
	 * @param source the configuration the tab was built from
	 * @param highlight whether the primary column is highlighted
	 * @param rowHeight the row height ({@code <= 0}: default)
	 * @param layout column key -> position
	 * @param styles column key -> width
	 * @param fields the field entries of the tab ({@code null}: none)
	 * @param childAttributes the attributes of child rows ({@code null}: none)
	 */
	public ElementTable(final Object store, final ResultTreeModel model, final String[] headers,
			final Attributes2 source, final boolean highlight, final int rowHeight, final Attributes2 layout,
			final Attributes2 styles, final List<?> fields, final Attributes2 childAttributes) {
		super(model, rowHeight);
		this.store = store;
		this.headers = headers == null ? new String[0] : headers.clone();
		this.source = source;
		this.highlight = highlight;
		this.layout = layout;
		this.fields = fields == null ? new ArrayList<>() : new ArrayList<>(fields);
		this.childAttributes = childAttributes;
		applyWidths(styles);
	}

	/**
	 * The view index of the primary column (the first column after the tree column) when the tab
	 * highlights it, else -1.
	 */
	public int getPrimaryColumn() {
		if (!highlight || getColumnCount() < 2) {
			return -1;
		}
		final int tree = getTreeTableModel().getHierarchicalColumn();
		final int primary = tree == 0 ? 1 : 0;
		return convertColumnIndexToView(primary);
	}

	public Object getStore() {
		return store;
	}

	public Attributes2 getSource() {
		return source;
	}

	public List<?> getFields() {
		return fields;
	}
}
