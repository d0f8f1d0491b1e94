package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The metadata of a scene object: a tree of named entries, each with an optional value. The text form
 * ({@link #toText()}) has one line per entry, {@code name=value} (or {@code name}), indented by two
 * spaces per level.
 */
public class MetadataTree {

	/** Separator of the names of an entry path. */
	public static final String SEPARATOR = "/";

	private final Node root = new Node();

	private static final class Node {
		private String value;
		private final Map<String, Node> children = new LinkedHashMap<>();

		void copyFrom(final Node other) {
			this.value = other.value;
			this.children.clear();
			for (final Map.Entry<String, Node> entry : other.children.entrySet()) {
				final Node child = new Node();
				child.copyFrom(entry.getValue());
				this.children.put(entry.getKey(), child);
			}
		}

		void append(final StringBuilder text, final int depth) {
			for (final Map.Entry<String, Node> entry : this.children.entrySet()) {
				for (int i = 0; i < depth; i++) {
					text.append("  ");
				}
				text.append(entry.getKey());
				if (entry.getValue().value != null) {
					text.append('=').append(entry.getValue().value);
				}
				text.append('\n');
				entry.getValue().append(text, depth + 1);
			}
		}
	}

	/** Sets the value of the entry at {@code path} (names separated by {@value #SEPARATOR}). */
	public void put(final String path, final String value) {
		Node node = this.root;
		for (final String name : path.split(SEPARATOR)) {
			node = node.children.computeIfAbsent(name, key -> new Node());
		}
		node.value = value;
	}

	/** Replaces the entries by copies of those of {@code other} (none when it is null). */
	public void load(final MetadataTree other) {
		if (other == null) {
			this.root.copyFrom(new Node());
		} else if (other != this) {
			this.root.copyFrom(other.root);
		}
	}

	/** The entries as text, empty when there is none. */
	public String toText() {
		final StringBuilder text = new StringBuilder();
		this.root.append(text, 0);
		return text.toString();
	}
}
