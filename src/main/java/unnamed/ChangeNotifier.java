package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the {@link PanelListener}s of a document about its changes.
 * <p>
 * The static values are the change-rate settings the display settings store: the smoothing ratio and the
 * lower and upper bound of the changes shown at once.
 */
public class ChangeNotifier {

	public static float ratio = 0.5f;
	public static int lower = 1;
	public static int upper = 100;

	private final Object owner;
	private final List<PanelListener> listeners = new CopyOnWriteArrayList<>();

	/** @param owner the source of the events when none is given */
	public ChangeNotifier(final Object owner) {
		this.owner = owner;
	}

	public void addListener(final PanelListener listener) {
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	public void removeListener(final PanelListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * Tells every listener of a change.
	 *
	 * @param kind   what changed
	 * @param source the changed document ({@code null}: the owner)
	 * @param local  the change stays local to its source
	 * @param editor the edited item, or {@code null}
	 */
	public void fire(final ChangeKind kind, final Object source, final boolean local, final Editor editor) {
		final ModificationEvent event = new ModificationEvent(source != null ? source : this.owner, kind, local, editor);
		for (final PanelListener listener : this.listeners) {
			listener.onModification(event);
		}
	}

	public void notifyChange(final ChangeKind kind, final Object source, final boolean local) {
		fire(kind, source, local, null);
	}

	/** Tells of a change caused by an item that is not an editor (an area, a surface): no editor is named. */
	public void notifyChange(final ChangeKind kind, final Object source, final boolean local, final Object item) {
		fire(kind, source, local, item instanceof Editor editor ? editor : null);
	}
}
