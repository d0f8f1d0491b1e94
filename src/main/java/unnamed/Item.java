package unnamed;

/**
 * A row of a property panel that shows one property (an attribute, a content
 * field or a link type) of a target node, laid out with the given field
 * layout. {@link AbstractPropertyPanel#emptyItem} is the row that shows
 * nothing.
 */
public class Item extends Entry {

	private final Object key;
	private final Object target;
	private final MigLayoutFactory layout;

	/**
	 * @param label row label
	 * @param key the property shown
	 * @param target the node (or callback) the property is read from
	 * @param layout layout of the value field, null for the default
	 */
	public Item(Messages label, Object key, Object target, MigLayoutFactory layout) {
		super(label);
		this.key = key;
		this.target = target;
		this.layout = layout;
	}

	public Object getKey() {
		return key;
	}

	public Object getTarget() {
		return target;
	}

	public MigLayoutFactory getLayout() {
		return layout;
	}
}
