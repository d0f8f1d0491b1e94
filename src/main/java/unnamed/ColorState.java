package unnamed;

import java.awt.Color;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The marker settings chosen in the {@link ColorSettingsPanel}: primary and secondary colour, the level
 * values (radius, opacity, shown) and size values (count, size, thickness), and the presets they came
 * from. Listeners are told when the level or size values change.
 */
public class ColorState {

	/** Listeners of one group of values. */
	public static class Listeners {
		private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

		public void add(Runnable listener) {
			listeners.add(listener);
		}

		public void remove(Runnable listener) {
			listeners.remove(listener);
		}

		/** Tells every listener that the values changed. */
		public void notifyChanged() {
			for (Runnable listener : listeners) {
				listener.run();
			}
		}
	}

	private Color primaryColor = Color.RED;
	private Color secondaryColor = Color.YELLOW;
	private LevelPreset levelPreset;
	private SizePreset sizePreset;
	private int radius;
	private int opacity;
	private boolean enabled = true;
	private int count;
	private int size;
	private int thickness;
	private final Listeners levelListeners = new Listeners();
	private final Listeners sizeListeners = new Listeners();

	public Color getPrimaryColor() {
		return primaryColor;
	}

	public Color getSecondaryColor() {
		return secondaryColor;
	}

	public void setColors(Color primary, Color secondary) {
		this.primaryColor = primary;
		this.secondaryColor = secondary;
	}

	/** Takes the values of a level preset. */
	public void setLevelPreset(LevelPreset preset) {
		this.levelPreset = preset;
		radius = preset.getRadius();
		opacity = preset.getOpacity();
		enabled = preset.isEnabled();
		levelListeners.notifyChanged();
	}

	/** Takes the values of a size preset. */
	public void setSizePreset(SizePreset preset) {
		this.sizePreset = preset;
		count = preset.getCount();
		size = preset.getSize();
		thickness = preset.getThickness();
		sizeListeners.notifyChanged();
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
		levelListeners.notifyChanged();
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
		levelListeners.notifyChanged();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		levelListeners.notifyChanged();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		sizeListeners.notifyChanged();
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
		sizeListeners.notifyChanged();
	}

	public int getThickness() {
		return thickness;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
		sizeListeners.notifyChanged();
	}

	public Listeners getLevelListeners() {
		return levelListeners;
	}

	public Listeners getSizeListeners() {
		return sizeListeners;
	}
}
