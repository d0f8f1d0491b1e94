package unnamed;

import java.util.concurrent.Future;

/**
 * A view that an item of a review ({@link Context2}) is shown in: activating it lets the item load
 * into the view, and the future tells whether the user accepted the item there.
 */
public interface ActivationTarget {

	Future<Boolean> activate(Context2 cx);
}
