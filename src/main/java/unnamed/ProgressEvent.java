package unnamed;

import java.util.EventObject;

/**
 * Progress of a background job, told to a {@link ProgressEventListener}: its values (job, total, state,
 * count, ratio ...) are in {@link #getData()}.
 */
public class ProgressEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final transient Attributes2 data;

	public ProgressEvent(Object source, Attributes2 data) {
		super(source);
		this.data = data;
	}

	public Attributes2 getData() {
		return data;
	}
}
