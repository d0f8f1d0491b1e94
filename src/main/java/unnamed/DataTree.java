package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A point-cloud octree stored in a folder: its root node ({@link Dataset}) and where it lies.
 */
public class DataTree {

	private final Path location;
	private final Dataset root;

	public DataTree(Path location, Dataset root) {
		this.location = location;
		this.root = Objects.requireNonNull(root);
	}

	/** The root node. */
	public Dataset getDataset() {
		return root;
	}

	/** Folder of the tree, where its settings and data lie. */
	public Path getSettingsRoot() {
		return location;
	}

	public long getNodeCount() {
		return root.getCount();
	}

	public long getSampleCount() {
		return root.getTotal();
	}

	/** The nodes of the tree, parents first; only the leaves if {@code leavesOnly}. */
	public List<Dataset> getNodes(boolean leavesOnly) {
		List<Dataset> nodes = new ArrayList<>();
		root.visit(node -> {
			if (!leavesOnly || node.getChildren().isEmpty()) nodes.add(node);
			return true;
		});
		return nodes;
	}

	/** Writes what changed and releases the samples of every node. */
	public void release() {
		root.visit(node -> {
			node.finish(true);
			return true;
		});
	}
}
