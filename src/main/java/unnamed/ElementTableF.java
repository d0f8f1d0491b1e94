package unnamed;

import java.util.List;

/** The table of the elements of an {@link ElementStoreF} (see {@link ElementTable}). */
public class ElementTableF extends ElementTable {

	private static final long serialVersionUID = 1L;

	public ElementTableF(final ElementStoreF store, final ResultTreeModel model, final String[] headers,
			final Attributes2 source, final boolean highlight, final int rowHeight, final Attributes2 layout,
			final Attributes2 styles, final List<?> fields, final Attributes2 childAttributes) {
		super(store, model, headers, source, highlight, rowHeight, layout, styles, fields, childAttributes);
	}
}
