package unnamed;

/**
 * Quality of the graphics: the image resolution the views start with (base mode) and the mode they
 * show at best.
 */
public enum GraphicsLevel {
	/** No effects: the original image. */
	NONE(ViewMode.ORIG, ViewMode.ORIG),
	MEDIUM(ViewMode._4K, ViewMode._4K),
	/** Full resolution, with the depth view. */
	HIGH(ViewMode._8K, ViewMode.Z);

	private final ViewMode baseMode;
	private final ViewMode mode;

	GraphicsLevel(ViewMode baseMode, ViewMode mode) {
		this.baseMode = baseMode;
		this.mode = mode;
	}

	/** @return the mode views start with */
	public ViewMode getBaseMode() {
		return baseMode;
	}

	/** @return the best mode shown */
	public ViewMode getMode() {
		return mode;
	}

	/** @return whether this is the other level */
	public boolean matches(GraphicsLevel other) {
		return this == other;
	}
}
