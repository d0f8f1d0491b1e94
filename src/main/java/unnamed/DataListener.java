package unnamed;

import java.util.EventListener;

/**
 * A view registered with the application to be told when the data it shows have changed.
 */
public interface DataListener extends EventListener {

	void onDataChanged(DataEvent event);
}
