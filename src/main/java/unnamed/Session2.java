package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A working session of a view: its pages and the page shown.
 */
public class Session2 {
	private final List<Page> pages = new ArrayList<>();
	private Page activePage;

	/** Adds a page; the first one added is shown. */
	public void addPage(Page page) {
		pages.add(page);
		if (activePage == null) {
			activePage = page;
		}
	}

	public List<Page> getPages() {
		return Collections.unmodifiableList(pages);
	}

	/** @return the page shown, null if none */
	public Page getActivePage() {
		return activePage;
	}
}
