package unnamed;

import java.util.EventListener;

/** Listener of a {@link DocumentTree}: its items changed, were updated, removed or detached. */
public interface TreeListener2 extends EventListener {

	/** The items of the tree were replaced (loaded, added, saved). */
	void notifyChanged(TreeEventData data);

	/** The session was updated. */
	void notifyUpdated(TreeEventData data);

	/** An item is being removed. */
	void notifyRemoving(TreeEventData data);

	/** An item was removed. */
	void notifyRemoved(TreeEventData data);

	/** An item was detached. */
	void notifyDetached(TreeEventData data);
}
