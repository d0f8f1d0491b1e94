package unnamed;

import java.util.EventListener;

/**
 * Listener of the application context ({@link AppContext#addListener(Object)}): events of the nodes of
 * the views, of properties and of the views, and the opening of a data file.
 */
public interface EventListener2 extends EventListener {

	void onEventHn(NodeEvent event);

	void onEventIn(NodeEvent event);

	void onEventAo(PropertyEvent event);

	void onEventAw(ViewEvent event);

	/** A data file was opened; the event's properties hold its {@link ImageListener} data source. */
	void onFileOpened(PropertyEvent event);

	void onEventCo(PropertyEvent event);
}
