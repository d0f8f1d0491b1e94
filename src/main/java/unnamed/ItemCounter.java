package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the points an OpenCL render pass will send: over the first items of a batch (at most
 * {@code maxItems}), the points of the tree nodes that the filter lets through. The count is capped by
 * the weight (the most points the pass may send) when one is set.
 */
public class ItemCounter {

	private final List<RenderItem> items;

	private ItemFilter filter;

	private long points;

	private long nodes;

	private long allocated;

	private long weight;

	/**
	 * @param maxItems the most items counted
	 * @param items    the items of the batch
	 */
	public ItemCounter(int maxItems, List<RenderItem> items) {
		this.items = new ArrayList<>(items.subList(0, Math.min(Math.max(0, maxItems), items.size())));
	}

	/** Sets the filter of the nodes and counts the points it lets through. */
	public void setFilter(ItemFilter filter) {
		this.filter = filter;
		count();
	}

	private void count() {
		final long start = System.nanoTime();
		points = 0;
		nodes = 0;
		for (RenderItem item : items) {
			final ItemFilter itemFilter = item.getFilter(filter);
			item.project(element -> {
				if (!itemFilter.test(element)) {
					return false;
				}
				points += element.getPointCount();
				nodes++;
				return true;
			});
		}
		// the time the count took, in nanoseconds (at least 1 once something was counted)
		allocated = items.isEmpty() ? 0L : Math.max(1L, System.nanoTime() - start);
	}

	public ItemFilter getFilter() {
		return filter;
	}

	/** The time the count took, in nanoseconds; 0 when there was nothing to count. */
	public Long getAllocated() {
		return allocated;
	}

	/** Sets the most points a pass may send (0 or less: no limit). */
	public void setWeight(long weight) {
		this.weight = weight;
	}

	/** The points to send: those counted, at most the weight. */
	public long getTotal() {
		return weight > 0 ? Math.min(points, weight) : points;
	}

	/** Points per counted node. */
	public double getDensity() {
		return nodes == 0 ? 0D : (double) points / nodes;
	}
}
