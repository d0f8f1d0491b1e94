package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The items that one OpenCL render pass draws, with the filter of their nodes and the tree level. */
public class RenderBatch {

	private final List<RenderItem> items;

	private final ItemFilter filter;

	private final int level;

	/**
	 * @param items  the items to draw
	 * @param filter the filter of the nodes of all items (its projection is the batch's)
	 * @param level  the tree level to draw; negative to keep the renderer's level
	 */
	public RenderBatch(List<RenderItem> items, ItemFilter filter, int level) {
		this.items = new ArrayList<>(items);
		this.filter = filter;
		this.level = level;
	}

	public List<RenderItem> getItems() {
		return Collections.unmodifiableList(items);
	}

	public ItemFilter getFilter() {
		return filter;
	}

	public int getLevel() {
		return level;
	}
}
