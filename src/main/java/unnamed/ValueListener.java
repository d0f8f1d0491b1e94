package unnamed;

import java.util.EventListener;

/** Told when the value of a transform panel ({@link TransformPanel2}) changes. */
public interface ValueListener extends EventListener {

	void valueChanged(PanelEvent event);
}
