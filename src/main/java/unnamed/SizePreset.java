package unnamed;

import java.util.Arrays;

/**
 * A named set of marker size settings: count (first value), size (second) and line thickness (third).
 */
public class SizePreset extends NamedPreset<SizePreset> {
	private int count;
	private int size;
	private int thickness;

	public SizePreset(String name, int count, int size, int thickness) {
		super(name);
		this.count = count;
		this.size = size;
		this.thickness = thickness;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getThickness() {
		return thickness;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
	}

	/** @return the first value of the preset as stored in the settings file: the count */
	public int getFirst() {
		return count;
	}

	public void setFirst(int count) {
		this.count = count;
	}

	/** @return the second value of the preset as stored in the settings file: the size */
	public int getSecond() {
		return size;
	}

	public void setSecond(int size) {
		this.size = size;
	}

	/** @return the third value of the preset as stored in the settings file: the thickness */
	public int getThird() {
		return thickness;
	}

	public void setThird(int thickness) {
		this.thickness = thickness;
	}

	@Override
	public boolean sameValues(SizePreset other) {
		return other != null && count == other.count && size == other.size && thickness == other.thickness;
	}

	/** @return the standard preset ({@link Presets}) with the values of this one, else this one */
	public SizePreset findMatchingPreset() {
		return match(this, Arrays.asList(Presets.SMALL, Presets.MEDIUM, Presets.POWERFUL));
	}
}
