package unnamed;

import model.Point32;

/**
 * A point sample of a point cloud: position, colour (packed RGB), value (intensity), index in its
 * source, flags, and the depth (octree level) it was sampled at.
 */
public interface Sample {

	float getX();

	float getY();

	float getZ();

	/** Packed RGB colour ({@code 0xRRGGBB}). */
	int getColor();

	/** Intensity value. */
	int getValue();

	/** Index of the sample in its source. */
	int getIndex();

	int getFlags();

	/** Octree level the sample belongs to (0: not assigned). */
	int depthOf();

	/** The position as a point. */
	default Point32 getPoint() {
		return new Point32(getX(), getY(), getZ());
	}

	/** A stored sample. */
	record Record(float x, float y, float z, int color, int value, int index, int flags, int depth)
			implements Sample {

		/** Bytes of a sample in a data file. */
		public static final int BYTES = 3 * Float.BYTES + 5 * Integer.BYTES;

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
}
