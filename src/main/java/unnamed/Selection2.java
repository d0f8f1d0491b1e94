package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The items selected in the document, which the transform panels ({@link TransformPanel2}) move or
 * rotate. One selection for the program.
 */
public final class Selection2 {

	private static final Selection2 INSTANCE = new Selection2();

	private final List<Object> items = new ArrayList<>();

	private Selection2() {
	}

	public static Selection2 getInstance() {
		return INSTANCE;
	}

	public synchronized List<Object> getItems() {
		return Collections.unmodifiableList(new ArrayList<>(items));
	}

	/** Replaces the selected items. */
	public synchronized void setItems(final List<?> selected) {
		items.clear();
		items.addAll(selected);
	}

	public synchronized void clear() {
		items.clear();
	}
}
