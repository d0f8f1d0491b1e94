package unnamed;

import java.util.function.Predicate;

import model.Matrix4;

/**
 * One thing an OpenCL render draws: the point tree of a document, placed by the image listener (scan)
 * it comes from and by its own transform, with its own filter of the tree's nodes and an optional clip
 * box for its points.
 */
public class RenderItem {

	private final ImageListener listener;

	private final Tree tree;

	private final Matrix4 transform;

	private final ItemFilter filter;

	private final Transform clip;

	/**
	 * @param listener  the scan the points come from (its world transform places them)
	 * @param tree      the point tree
	 * @param transform the item's own transform, null for none
	 * @param filter    the item's own filter of tree nodes, null for all nodes
	 * @param clip      the box the points must lie in, null for no clipping
	 */
	public RenderItem(ImageListener listener, Tree tree, Matrix4 transform, ItemFilter filter, Transform clip) {
		this.listener = listener;
		this.tree = tree;
		this.transform = transform;
		this.filter = filter;
		this.clip = clip;
	}

	public ImageListener getListener() {
		return listener;
	}

	public Tree getTree() {
		return tree;
	}

	/** The top node of the item's point tree. */
	public Dataset getData() {
		return tree.getData();
	}

	/** The item's own transform (identity when it has none). */
	public Matrix4 getTransform() {
		return transform != null ? transform : Matrix4.identity();
	}

	/**
	 * The filter of tree nodes for this item within a batch: a node passes when it passes the batch's
	 * filter and the item's own; the projection is the batch's.
	 */
	public ItemFilter getFilter(ItemFilter batchFilter) {
		final ItemFilter own = filter;
		final ProjectionMode mode = batchFilter != null ? batchFilter.getMode()
				: own != null ? own.getMode() : ProjectionMode.PERSPECTIVE;
		return new ItemFilter() {
			@Override
			public boolean test(DataElement element) {
				return (batchFilter == null || batchFilter.test(element)) && (own == null || own.test(element));
			}

			@Override
			public ProjectionMode getMode() {
				return mode;
			}
		};
	}

	/**
	 * The filter of the points of a node: the points inside the clip box; null (all points) when the item
	 * has no clip box.
	 */
	public Predicate<Sample> getSampleFilter(DataElement element) {
		if (clip == null || !Transform.isValid(clip)) {
			return null;
		}
		final Transform box = clip;
		return s -> s.getX() >= box.getMin().x && s.getX() <= box.getMax().x && s.getY() >= box.getMin().y
				&& s.getY() <= box.getMax().y && s.getZ() >= box.getMin().z && s.getZ() <= box.getMax().z;
	}

	/**
	 * Hands the nodes of the point tree to {@code consumer}, parents first; a node the consumer rejects is
	 * left out with the nodes below it.
	 *
	 * @return {@link RenderResult#SUCCESS}, {@link RenderResult#PROJECTION} when the item has no points
	 *         tree, or the result of a failure of the consumer
	 */
	public RenderResult project(Predicate<DataElement> consumer) {
		final Dataset root = tree == null ? null : tree.getData();
		if (root == null) {
			return RenderResult.PROJECTION;
		}
		try {
			projectNode(root, consumer);
		} catch (RenderException e) {
			return e.getResult();
		}
		return RenderResult.SUCCESS;
	}

	private static void projectNode(Dataset node, Predicate<DataElement> consumer) {
		if (!consumer.test(node)) {
			return;
		}
		for (Dataset child : node.getChildren()) {
			projectNode(child, consumer);
		}
	}
}
