package unnamed;

import model.Point32;

/**
 * The entry selected in a site view: the node it shows, which has a position and a size.
 */
public class SelectedEntry {

	/** What a selected entry points to. */
	public interface Target {
		/** @return where the node is */
		Point32 getPosition();

		/** @return the size of the node, 0 if unknown */
		double getSize();
	}

	private final Target node;

	public SelectedEntry(Target node) {
		this.node = node;
	}

	/** @return the selected node, null if none */
	public Target getNode() {
		return node;
	}
}
