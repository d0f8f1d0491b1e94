package unnamed;

import model.Point32;
import model.Vector3;
import model.Vector32;

/**
 * One reading (observation) of a measurement plan: its number, the sensor position, the horizontal
 * angle (radians), the roll mode (a unit axis, or zero for none), the roll offset, the time value and a
 * description.
 */
public class Reading {

	private static final String[] AXES = { "X", "Y", "Z" };

	private final int id;
	private final Vector3 position;
	private final float angle;
	private final Vector32 mode;
	private final Point32 offset;
	private final long time;
	private final String description;

	public Reading(final int id, final Vector3 position, final float angle, final Vector32 mode,
			final Point32 offset, final long time, final String description) {
		this.id = id;
		this.position = position;
		this.angle = angle;
		this.mode = mode;
		this.offset = offset;
		this.time = time;
		this.description = description;
	}

	/**
	 * The roll mode named by {@code label}: the unit axis named by its last letter (x, y or z), the zero
	 * vector for any other label.
	 */
	public static Vector32 parseMode(final String label) {
		final Vector32 mode = new Vector32();
		if (label != null && !label.trim().isEmpty()) {
			final String axis = label.trim().substring(label.trim().length() - 1).toUpperCase();
			if (AXES[0].equals(axis)) {
				mode.x = 1f;
			} else if (AXES[1].equals(axis)) {
				mode.y = 1f;
			} else if (AXES[2].equals(axis)) {
				mode.z = 1f;
			}
		}
		return mode;
	}

	public int id() {
		return this.id;
	}

	public Vector3 position() {
		return this.position;
	}

	public double angle() {
		return this.angle;
	}

	public Vector32 mode() {
		return this.mode;
	}

	public Point32 offset() {
		return this.offset;
	}

	/** The name of the roll axis ({@link #parseMode} reads it back), empty for none. */
	public String label() {
		if (this.mode != null) {
			if (this.mode.x != 0f) {
				return AXES[0];
			}
			if (this.mode.y != 0f) {
				return AXES[1];
			}
			if (this.mode.z != 0f) {
				return AXES[2];
			}
		}
		return "";
	}

	/** The time value of the reading (milliseconds). */
	public long tagType() {
		return this.time;
	}

	public String description() {
		return this.description;
	}
}
