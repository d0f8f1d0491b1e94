package unnamed;

import java.util.EventListener;

/**
 * A panel that follows the modifications of the items it shows.
 */
public interface PanelListener extends EventListener {

	void onModification(ModificationEvent event);
}
