package unnamed;

import java.util.Objects;

/**
 * A named content (property) of an item, shown and edited in property panels and written by exporters.
 * The kinds of content are enums implementing this interface ({@link FieldKind}, parameter keys, ...).
 */
public interface Content {

	/** Pseudo content standing for all the links of an item. */
	Content ALL_LINKS = Special.ALL_LINKS;

	/** Pseudo contents. */
	enum Special implements Content {
		ALL_LINKS,
		/** No property (empty entries). */
		NO_PROPERTY
	}

	/** Name of the content (the enum constant name for enum contents). */
	String name();

	/** Label shown for the content: the message of its name. */
	default Messages getLabel() {
		return new Messages(name());
	}

	/** Coordinate type of a content edited in a special way (path, link, ...); null for a plain value. */
	default CoordinateType getType() {
		return null;
	}

	/** This content as the given kind of content, or null when it is of another kind. */
	default <T> T unwrap(Class<T> kind) {
		return kind.isInstance(this) ? kind.cast(this) : null;
	}

	/** Same as {@link #unwrap(Class)}. */
	default <T> T as(Class<T> kind) {
		return unwrap(kind);
	}

	/** Keeps a value read for the item (e.g. from a CSV entry) in its metadata, to be written out with it. */
	static void store(ArchiveFile item, String key, String value) {
		item.setMetadata(key, value, false);
	}

	/** The content of the item whose name is {@code key} (case ignored), or null. */
	static Content find(String key, ArchiveFile item) {
		return item.propertyStream()
				.filter(content -> content != null && Objects.toString(content.name(), "").equalsIgnoreCase(key))
				.findFirst().orElse(null);
	}
}
