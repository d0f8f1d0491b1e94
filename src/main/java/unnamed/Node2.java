package unnamed;

import java.util.Observer;
import java.util.stream.Stream;

/**
 * An item whose contents are shown and edited in a property panel: the contents it has, their access
 * mode and values, and observers told when a value changes.
 */
public interface Node2 {

	/** Content of the empty entry of a panel. */
	Content NO_PROPERTY = Content.Special.NO_PROPERTY;

	String getName();

	/** Identifier shown for the item; its name unless the item has its own identifiers. */
	default String getId() {
		return getName();
	}

	/** How the content may be accessed (enabled, read only, hidden, ...), or null if the item has no such content. */
	EditMode accessFor(Content content, Object property);

	/** The contents of the item. */
	Stream<Content> parameters();

	/** Value of the content, or null. */
	Object getValue(Content content);

	/** Sets the value of the content; false if refused. */
	boolean trySetValue(Content content, Object value, boolean isAdjusting);

	void addObserver(Content content, Observer observer);

	void removeObserver(Content content, Observer observer);

	/** Tells the observers of the content its new value. */
	void fireValue(Content content, Object value);
}
