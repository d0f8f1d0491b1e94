package unnamed;

/**
 * The drawing styles that {@link StyleRegistry} provides to the views and to the rendered
 * SVG icons: one entry per kind of mark it draws.
 */
public enum StyleEntry {
	HANDLE, VERTEX, LINE, ARROW, CELL, TEXT;
}
