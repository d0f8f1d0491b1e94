package unnamed;

/**
 * How a view draws and edits its parts: the kind of the view (its {@link Filter#getStage() stage}: 1 the plan,
 * 2 the elevation) and whether vertex editing is on (a tool is active in the session). While it is on,
 * vertices are moved in the plane of the part's projection frame.
 */
public class ThemeRegistry {

	/** Kind of the view: 1 plan, 2 elevation, else other. */
	public final int mode;
	private final boolean active;

	public ThemeRegistry(Filter filter) {
		this.mode = filter == null ? 0 : filter.getStage();
		this.active = SessionState.current().getActiveTool() != null;
	}

	/** True while vertex editing is on. */
	public boolean isActive() {
		return active;
	}

	/** Same as {@link #isActive()}. */
	public boolean isVertexMode() {
		return active;
	}

	/** Frame in whose plane the vertices of the node are edited: its projection frame, else its own frame. */
	public Values resolveFor(TreeNode node) {
		Values projection = node.getFrameAt(0);
		return projection != null ? projection : node.getFrameAt(1);
	}

	/** Same as {@link #resolveFor(TreeNode)}. */
	public Values getValuesFor(TreeNode node) {
		return resolveFor(node);
	}
}
