package unnamed;

/**
 * States of an item: its state against its source (new, outdated, up to date,
 * deleted; counted per state by {@link #index()}) and its state on screen
 * (unselected, selected, hovered, selected vertex).
 */
public enum ItemState {
	NEW,
	OUTDATED,
	UP_TO_DATE,
	DELETED,
	UNSELECTED,
	SELECTED,
	HOVERED,
	SELECTED_VERTEX;

	/** @return the slot of this state in a per-state count array */
	public int index() {
		return ordinal();
	}
}
