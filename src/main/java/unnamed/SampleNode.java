/*
 * Holds a fixed copy of a sample. The constructor reads each of the eight values once through the
 * Sample getters, and every getter afterwards returns its stored field, so later changes to the
 * source sample do not show through.
 */
package unnamed;

/**
 * A sample taken into a fit (see IntPool): a copy of a data sample.
 */
public class SampleNode implements Sample {
	private final float x;
	private final float y;
	private final float z;
	private final int color;
	private final int value;
	private final int index;
	private final int flags;
	private final int depth;

	/**
	 * The source must not be null. The depth is taken from depthOf, like every other value from
	 * its matching getter.
	 */
	public SampleNode(Sample sample) {
		this.x = sample.getX();
		this.y = sample.getY();
		this.z = sample.getZ();
		this.color = sample.getColor();
		this.value = sample.getValue();
		this.index = sample.getIndex();
		this.flags = sample.getFlags();
		this.depth = sample.depthOf();
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public float getZ() {
		return z;
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public int getFlags() {
		return flags;
	}

	@Override
	public int depthOf() {
		return depth;
	}
}
