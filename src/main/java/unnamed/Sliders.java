package unnamed;

/**
 * The display settings of one image model, as the view settings dialog edits them (lengths in metres):
 * which of the three view options is on, the length unit, the marker distance, the scale (decimetre
 * and metre steps), height, offset, spacing and ratio of the size panel, the projection and two flags.
 * {@link #getDefaults()} holds the values new images start with.
 */
public class Sliders {
	/** Smallest marker distance offered, in centimetres. */
	public static final int MIN_DISTANCE = 1;
	/** Largest marker distance offered, in centimetres. */
	public static final int MAX_DISTANCE = 500;

	private static final Sliders DEFAULTS = new Sliders();
	private static volatile int interval = 250;

	private boolean firstOption = true;
	private boolean secondOption;
	private boolean thirdOption;
	private int unitIndex;
	private float distance = 0.5f;
	private float decimetreValue = 1f;
	private float metreValue = 10f;
	private float height = 1.6f;
	private float scale = 1f;
	private float offset;
	private float spacing = 0.1f;
	private float ratio = 1f;
	private String projection = "";
	private int flags;

	/** Settings with the default values. */
	public Sliders() {
	}

	/** A copy of other settings. */
	public Sliders(Sliders other) {
		firstOption = other.firstOption;
		secondOption = other.secondOption;
		thirdOption = other.thirdOption;
		unitIndex = other.unitIndex;
		distance = other.distance;
		decimetreValue = other.decimetreValue;
		metreValue = other.metreValue;
		height = other.height;
		scale = other.scale;
		offset = other.offset;
		spacing = other.spacing;
		ratio = other.ratio;
		projection = other.projection;
		flags = other.flags;
	}

	/** @return the values new images start with */
	public static Sliders getDefaults() {
		return DEFAULTS;
	}

	/** @return the smallest marker distance of the slider, in centimetres */
	public static int getMinDistance() {
		return MIN_DISTANCE;
	}

	/** @return the largest marker distance of the slider, in centimetres */
	public static int getMaxDistance() {
		return MAX_DISTANCE;
	}

	public static void setInterval(int milliseconds) {
		interval = Math.max(0, milliseconds);
	}

	public boolean isFirstOption() {
		return firstOption;
	}

	public void setFirstOption(boolean firstOption) {
		this.firstOption = firstOption;
	}

	public boolean isSecondOption() {
		return secondOption;
	}

	public void setSecondOption(boolean secondOption) {
		this.secondOption = secondOption;
	}

	public void setThirdOption(boolean thirdOption) {
		this.thirdOption = thirdOption;
	}

	public int getUnitIndex() {
		return unitIndex;
	}

	public void setUnitIndex(int unitIndex) {
		this.unitIndex = unitIndex;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public float getDecimetreValue() {
		return decimetreValue;
	}

	public void setDecimetreValue(float decimetreValue) {
		this.decimetreValue = decimetreValue;
	}

	public float getMetreValue() {
		return metreValue;
	}

	public void setMetreValue(float metreValue) {
		this.metreValue = metreValue;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public String getProjection() {
		return projection;
	}

	public void setProjection(String projection) {
		this.projection = projection;
	}

	/** @return the two flags: bit 0 the first, bit 1 the second */
	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
