package unnamed;

import java.util.EventListener;

/** Receives the searches of a {@link SearchBar}. */
public interface SearchListener extends EventListener {

	/** A search was started; {@link SearchEvent#getConditions()} gives its conditions. */
	void searchPerformed(SearchEvent event);

	/** The search was cleared: everything is shown again. */
	void searchCleared(SearchEvent event);
}
