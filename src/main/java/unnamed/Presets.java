package unnamed;

/**
 * The standard size presets; their values can be changed in the settings file ({@link Settings2}).
 */
public final class Presets {
	public static final SizePreset SMALL = new SizePreset("Small", 3, 5, 1);
	public static final SizePreset MEDIUM = new SizePreset("Medium", 8, 15, 2);
	public static final SizePreset POWERFUL = new SizePreset("Powerful", 15, 30, 4);

	private Presets() {
	}
}
