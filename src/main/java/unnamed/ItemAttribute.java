package unnamed;

/**
 * The item properties of a scan station ({@link ScanItem}): file, type, level, position, north
 * angle, linked locator, colour and hand-picked tie point.
 */
public enum ItemAttribute implements Content {
	PATH, FILENAME, EXTENSION, TYPE, LEVEL, X, Y, Z, NORTH_ANGLE, LINKED_LOCATOR, COLOR, HANDPICKED, PIXEL_X, PIXEL_Y,
	PRODUCER_NAME
}
