package unnamed;

/**
 * Item of a {@link PageStore}: one {@link Page2} as a row of the page tree table.
 */
public class Item2 {

	private final Page2 page;

	public Item2(Page2 page) {
		this.page = page;
	}

	/** The page of this item. */
	public Page2 getPage() {
		return page;
	}

	@Override
	public String toString() {
		return String.valueOf(page);
	}
}
