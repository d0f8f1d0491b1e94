package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import model.Vector3;

/**
 * The view context of the scene: the image source shown, the item selected in it, and the listeners told
 * when the view changes.
 */
public final class AppContext3 {

	private static final AppContext3 instance = new AppContext3();

	private final List<ViewListener> listeners = new CopyOnWriteArrayList<>();
	private ItemRef selectedRef;
	private ImageListener view;

	private AppContext3() {
	}

	public static AppContext3 get() {
		return instance;
	}

	public static AppContext3 instance() {
		return instance;
	}

	/**
	 * A direction given in the coordinates of {@code from}, in those of {@code to}. Books differ from each
	 * other and from the world by a shift only, so a direction keeps its components.
	 */
	public static Vector3 reflect(final Vector3 direction, final Book from, final Book to) {
		return new Vector3(direction);
	}

	public void addListener(final ViewListener listener) {
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	public void removeListener(final ViewListener listener) {
		this.listeners.remove(listener);
	}

	public ImageListener getView() {
		return this.view;
	}

	/** The item selected in the view, or {@code null}. */
	public ItemRef getSelectedRef() {
		return this.selectedRef;
	}
}
