package unnamed;

/**
 * Display attributes of an item: colour, whether it is drawn (at all, in the map, in the 3D view) and
 * its transparency.
 */
public enum Attribute implements Content {
	COLOR,
	DRAWN,
	DRAWN_IN_MAP,
	DRAWN_IN_3D,
	TRANSPARENCY
}
