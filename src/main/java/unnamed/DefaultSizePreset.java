package unnamed;

/**
 * The user's own size preset: the values set by hand, shown when they match no standard preset.
 */
public class DefaultSizePreset extends SizePreset {
	/** Name shown for the user's own values. */
	public static final String NAME = "Custom";

	public DefaultSizePreset() {
		this(Presets.MEDIUM.getCount(), Presets.MEDIUM.getSize(), Presets.MEDIUM.getThickness());
	}

	public DefaultSizePreset(int count, int size, int thickness) {
		super(NAME, count, size, thickness);
	}
}
