package unnamed;

import java.util.EventObject;

/** The value of a transform panel ({@link TransformPanel2}) changed. */
public class PanelEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public PanelEvent(final TransformPanel2 source) {
		super(source);
	}
}
