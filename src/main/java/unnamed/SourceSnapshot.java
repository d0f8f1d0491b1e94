package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The items of a source and its sub-sources at one moment, in tree order. */
public final class SourceSnapshot {
	private final String name;
	private final List<Editor> items;

	private SourceSnapshot(final String name, final List<Editor> items) {
		this.name = name;
		this.items = items;
	}

	/** The items {@code source} holds now (an empty snapshot for no source). */
	public static SourceSnapshot capture(final ClipSource source) {
		if (source == null) {
			return new SourceSnapshot("", Collections.emptyList());
		}
		return new SourceSnapshot(source.getName(),
				Collections.unmodifiableList(new ArrayList<>(ClipSource.collectItems(source))));
	}

	public String getName() {
		return this.name;
	}

	public List<Editor> getItems() {
		return this.items;
	}
}
