/*
 * Holds the three fixed presets that LevelPreset.findMatchingPreset compares against; the private
 * constructor keeps the class from being instantiated.
 */
package unnamed;

/**
 * The standard level presets.
 */
public final class LevelPresets {
	public static final LevelPreset SMALL = new LevelPreset("Small", 5, 50, true);
	public static final LevelPreset MEDIUM = new LevelPreset("Medium", 15, 75, true);
	public static final LevelPreset POWERFUL = new LevelPreset("Powerful", 35, 100, true);

	private LevelPresets() {
	}
}
