package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * A link of an item (a web address, a file, a document): a content whose value is where the link
 * points to.
 */
public interface LinkTypes extends Content {

	/** The links every item may have. */
	enum Standard implements LinkTypes {
		WEB_LINK,
		FILE_LINK,
		DOCUMENT_LINK
	}

	/**
	 * @param node the item
	 * @return how the link of the item may be edited; hidden when the item has no such link
	 */
	default EditMode getMode(Node2 node) {
		EditMode mode = node.accessFor(this, null);
		return mode == null ? EditMode.HIDDEN : mode;
	}

	@Override
	default CoordinateType getType() {
		return CoordinateType.HYPERPATH;
	}

	/** @return the links every item may have */
	static List<LinkTypes> all() {
		return Arrays.asList(Standard.values());
	}
}
