package unnamed;

/** An entry of the render settings ({@code patch.PatchManager#getEntries()}): one item placed on stage. */
public class ItemEntry {

	private final Object item;

	public ItemEntry(Object item) {
		this.item = item;
	}

	/** The item on stage (a {@link ShapeItem} for a drawn point tree). */
	public Object getItem() {
		return item;
	}

	@Override
	public String toString() {
		return String.valueOf(item);
	}
}
