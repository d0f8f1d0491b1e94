package unnamed;

import java.util.EventObject;

/**
 * Event of the application context carrying named values, e.g. the data source of a file that was
 * opened (see {@link EventListener2#onFileOpened(PropertyEvent)}).
 */
public class PropertyEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Attributes2 properties;

	public PropertyEvent(final Object source, final Attributes2 properties) {
		super(source);
		this.properties = properties == null ? new Attributes2() : properties;
	}

	public Attributes2 getProperties() {
		return properties;
	}
}
