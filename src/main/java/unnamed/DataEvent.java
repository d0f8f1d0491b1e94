package unnamed;

import java.util.EventObject;

/**
 * Tells a {@link DataListener} that the data shown by its source (records, items) have changed.
 */
public class DataEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public DataEvent(Object source) {
		super(source);
	}
}
