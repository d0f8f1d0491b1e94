package unnamed;

/**
 * The user's own level preset: the values set by hand, shown when they match no standard preset.
 */
public class DefaultLevelPreset extends LevelPreset {
	/** Name shown for the user's own values. */
	public static final String NAME = "Custom";

	public DefaultLevelPreset() {
		this(LevelPresets.MEDIUM.getRadius(), LevelPresets.MEDIUM.getOpacity(), LevelPresets.MEDIUM.isEnabled());
	}

	public DefaultLevelPreset(int radius, int opacity, boolean enabled) {
		super(NAME, radius, opacity, enabled);
	}
}
