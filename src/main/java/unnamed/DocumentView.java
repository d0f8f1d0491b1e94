package unnamed;

/**
 * The view of the documents of a value source that a window shows as a tree table: the column model
 * over its root, whether a window shows it, and the listener told when it becomes the active view.
 */
public class DocumentView {

	private final ColumnModel columnModel;
	private boolean active;
	private ViewListener listener;

	public DocumentView(final ColumnModel columnModel) {
		this.columnModel = columnModel;
	}

	public ColumnModel getColumnModel() {
		return columnModel;
	}

	public boolean isActive() {
		return active;
	}

	/** Marks the view as shown ({@code true}) or not; the listener (if any) is told when it is shown. */
	public void setActive(final boolean active) {
		this.active = active;
		if (active && listener != null) {
			listener.onViewChanged(null);
		}
	}

	public ViewListener getListener() {
		return listener;
	}

	/** Sets the listener of the view ({@code null}: none). */
	public void setListener(final ViewListener listener) {
		this.listener = listener;
	}

	/**
	 * The view of the tree of clip sources below {@code root}: for each source and column key, the value of
	 * that key in the source's values ({@link ClipSource#getValues()}: properties, name, type, id).
	 */
	public static DocumentView of(final ClipSource root) {
		final ColumnModel model = new ColumnModel(root, node -> {
			final java.util.List<ClipSource> children = new java.util.ArrayList<>();
			if (node instanceof ClipSource) {
				((ClipSource) node).forEachClip(children::add);
			}
			return children;
		}) {
			@Override
			public Object getValue(final Object node, final String key) {
				return node instanceof ClipSource ? ((ClipSource) node).getValues().get(key) : null;
			}
		};
		return new DocumentView(model);
	}
}
