package unnamed;

import java.util.List;

/** The table of the scene objects of a {@link DocumentTree} (see {@link ElementTable}). */
public class DocumentTreeTable extends ElementTable {

	private static final long serialVersionUID = 1L;

	public DocumentTreeTable(final DocumentTree tree, final ResultTreeModel model, final String[] headers,
			final Attributes2 source, final boolean highlight, final int rowHeight, final Attributes2 layout,
			final Attributes2 styles, final List<?> fields, final Attributes2 childAttributes) {
		super(tree, model, headers, source, highlight, rowHeight, layout, styles, fields, childAttributes);
	}
}
