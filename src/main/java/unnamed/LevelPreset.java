package unnamed;

import java.util.Arrays;

/**
 * A named set of marker level settings: radius, opacity (percent, -100..100) and whether the marker is
 * shown.
 */
public class LevelPreset extends NamedPreset<LevelPreset> {
	private int radius;
	private int opacity;
	private boolean enabled;

	public LevelPreset(String name, int radius, int opacity, boolean enabled) {
		super(name);
		this.radius = radius;
		this.opacity = opacity;
		this.enabled = enabled;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean sameValues(LevelPreset other) {
		return other != null && radius == other.radius && opacity == other.opacity && enabled == other.enabled;
	}

	/** @return the standard preset ({@link LevelPresets}) with the values of this one, else this one */
	public LevelPreset findMatchingPreset() {
		return match(this, Arrays.asList(LevelPresets.SMALL, LevelPresets.MEDIUM, LevelPresets.POWERFUL));
	}
}
