package unnamed;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/** Helpers for editor objects. */
public final class EditorHelper {

	private EditorHelper() {
	}

	/**
	 * Adds to the editor those of the points that it does not hold yet (the same point is never held twice),
	 * in their order.
	 *
	 * @return the number of points added
	 */
	public static int addItems(Editor editor, List<EditorItem> items) {
		if (items == null) {
			return 0;
		}
		final Set<EditorItem> held = Collections.newSetFromMap(new IdentityHashMap<>());
		held.addAll(editor.getItems());
		int added = 0;
		for (EditorItem item : items) {
			if (item != null && held.add(item)) {
				editor.addItem(item);
				added++;
			}
		}
		return added;
	}
}
