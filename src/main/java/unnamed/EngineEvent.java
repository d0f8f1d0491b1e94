package unnamed;

import java.util.EventObject;

/**
 * An event of the rendering engine of a view.
 */
public class EngineEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/** Kinds of engine events. */
	public enum Type {
		/** an image was rendered */
		EVT_TYPE_IMAGE_OK,
		/** the rendering finished */
		EVT_TYPE_FINISHED,
		/** the history of visited places changed */
		EVT_TYPE_HISTORY_CHANGE
	}

	private final Type type;

	public EngineEvent(Object source, Type type) {
		super(source);
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
