package unnamed;

import java.util.List;

/** The table of the elements of an {@link ElementStoreB} (see {@link ElementTable}). */
public class ElementTableB extends ElementTable {

	private static final long serialVersionUID = 1L;

	public ElementTableB(final ElementStoreB store, final ResultTreeModel model, final String[] headers,
			final Attributes2 source, final boolean highlight, final int rowHeight, final Attributes2 layout,
			final Attributes2 styles, final List<?> fields, final Attributes2 childAttributes) {
		super(store, model, headers, source, highlight, rowHeight, layout, styles, fields, childAttributes);
	}
}
