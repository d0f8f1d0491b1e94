package unnamed;

/**
 * Physical quantities shown with a unit; {@link #getKey()} is the settings key of the unit chosen for it.
 */
public enum Property {
	LENGTH("unit.length"),
	SURFACE("unit.surface"),
	VOLUME("unit.volume"),
	ANGLE("unit.angle"),
	TIME("unit.time");

	private final String key;

	Property(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
