package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A node of a {@link DocumentTree}: one scene object (none for the root) with the nodes below it.
 * A detached node stays in the tree but is no longer listed.
 */
public class ItemNode {

	/** Column keys of the tree's column model. */
	public static final String NAME = "name";
	public static final String KEY = "key";
	public static final String EDITS = "edits";

	private final DocumentTree tree;
	private final List<ItemNode> children = new ArrayList<>();
	private SceneObject object;
	private boolean detached;

	public ItemNode(final DocumentTree tree) {
		this.tree = tree;
	}

	public DocumentTree getTree() {
		return tree;
	}

	public SceneObject getObject() {
		return object;
	}

	public void setObject(final SceneObject object) {
		this.object = object;
	}

	public void addChild(final ItemNode child) {
		children.add(child);
	}

	/** The nodes below this one that are listed (not detached). */
	public List<ItemNode> getChildren() {
		final List<ItemNode> listed = new ArrayList<>();
		for (final ItemNode child : children) {
			if (!child.detached) {
				listed.add(child);
			}
		}
		return Collections.unmodifiableList(listed);
	}

	/** Removes the nodes of {@code item} from the tree below this node. */
	public void removeItem(final SceneObject item) {
		for (final Iterator<ItemNode> it = children.iterator(); it.hasNext();) {
			final ItemNode child = it.next();
			if (child.object == item) {
				it.remove();
			} else {
				child.removeItem(item);
			}
		}
	}

	/** Detaches the nodes of {@code item} below this node: they stay but are no longer listed. */
	public void detachItem(final SceneObject item) {
		for (final ItemNode child : children) {
			if (child.object == item) {
				child.detached = true;
			} else {
				child.detachItem(item);
			}
		}
	}

	/**
	 * The column model over the tree from this node: the name of each object, its attribute key and,
	 * with {@code withEdits}, the number of its edits.
	 */
	public ColumnModel buildColumns(final boolean withEdits) {
		final ColumnModel model = new ColumnModel(this, node -> ((ItemNode) node).getChildren());
		model.addColumn(NAME, node -> {
			final SceneObject o = ((ItemNode) node).object;
			return o == null ? "" : o.getName();
		});
		model.addColumn(KEY, node -> {
			final SceneObject o = ((ItemNode) node).object;
			return o == null ? "" : o.getAttributeKey();
		});
		if (withEdits) {
			model.addColumn(EDITS, node -> {
				final SceneObject o = ((ItemNode) node).object;
				return o == null || o.getEdits() == null ? 0 : o.getEdits().size();
			});
		}
		return model;
	}

	@Override
	public String toString() {
		return object == null ? "" : object.getName();
	}
}
