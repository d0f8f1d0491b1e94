package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.Matrix4;
import model.Matrix42;
import model.Point32;

/**
 * A key frame of a camera sequence ({@link Item3}): where the camera is at a time of the sequence, what it
 * shows (a scene object, a measurement plan), how long it stays, the edits it applies and the camera's
 * rotation and field of view; it also keeps the bookings and transaction records made for it.
 */
public class Account extends Keyframe {

	/** A key frame position, shown as "x; y; z". */
	public static final class Position extends Point32 {
		private static final long serialVersionUID = 1L;

		public Position(final double x, final double y, final double z) {
			super(x, y, z);
		}

		public String toDisplayString() {
			return fmt(this.x) + "; " + fmt(this.y) + "; " + fmt(this.z);
		}
	}

	/** The camera of a key frame: rotation angles (degrees) and field of view (degrees). */
	public static final class Camera {
		private double yaw;
		private double pitch;
		private double roll;
		private double fov = 60.0;

		public void setRotation(final double yaw, final double pitch, final double roll) {
			this.yaw = yaw;
			this.pitch = pitch;
			this.roll = roll;
		}

		public String getRotationText() {
			return fmt(this.yaw) + "; " + fmt(this.pitch) + "; " + fmt(this.roll);
		}

		public double getFov() {
			return this.fov;
		}
	}

	private static String fmt(final double value) {
		return String.format(java.util.Locale.ROOT, "%.3f", value);
	}

	private final Item3 target;
	private final List<Edit> subItems = new ArrayList<>();
	private final List<Reservation> reservations = new ArrayList<>();
	private final List<TransactionRecord> records = new ArrayList<>();
	private final Calendar calendar = Calendar.getInstance();
	private final Camera camera = new Camera();
	private String name = "";
	private String location = "";
	private String description = "";
	private String action;
	private String animation;
	private String event;
	private long duration;
	private Link link;
	private SceneObject sceneObject;
	private Attributes2 attributes;
	private Matrix42 origin;
	private Matrix42 offset;
	private Matrix4 transform;
	private Edit override;
	private Object item;

	/** A key frame of {@code sequence}, at the sequence's origin. */
	public Account(final Item3 sequence) {
		this.target = sequence;
		if (sequence != null) {
			this.origin = sequence.getOrigin();
			this.offset = sequence.getTransform();
		}
	}

	/**
	 * Takes the values of the key frame editor.
	 *
	 * @param duration    how long the frame stays (milliseconds)
	 * @param name        the frame's name
	 * @param link        the measurement plan shown, or {@code null}
	 * @param selected    the scene object looked at, or {@code null}
	 * @param attributes  that object's attributes, or {@code null}
	 * @param transform   the frame's transform
	 * @param edits       the edits applied at the frame, or {@code null}
	 */
	public void applyTo(final long duration, final String name, final Link link, final SceneObject selected,
			final Attributes2 attributes, final Matrix4 transform, final List<Edit> edits) {
		this.duration = duration;
		this.name = name;
		this.link = link;
		this.sceneObject = selected;
		this.attributes = attributes;
		this.transform = transform;
		this.subItems.clear();
		if (edits != null) {
			this.subItems.addAll(edits);
		}
		update();
	}

	/** Takes the position of the frame's transform (or the sequence origin) into the frame's position. */
	public void update() {
		if (this.transform != null) {
			this.offset = new Matrix42(this.transform);
		}
	}

	// sequence

	public Item3 getTarget() {
		return this.target;
	}

	public Matrix4 getTransform() {
		return this.transform;
	}

	public Matrix42 getOrigin() {
		return this.origin;
	}

	public Matrix42 getOffset() {
		return this.offset;
	}

	public Position getPosition() {
		final Matrix42 m = this.offset != null ? this.offset : this.origin;
		return m == null ? new Position(0, 0, 0) : new Position(m.m03, m.m13, m.m23);
	}

	public Camera getCamera() {
		return this.camera;
	}

	// frame values

	public String getName() {
		return this.name;
	}

	public String getLocation() {
		return this.location;
	}

	public void setLocation(final String location) {
		this.location = location;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public long getDuration() {
		return this.duration;
	}

	public Link getLink() {
		return this.link;
	}

	public SceneObject getSceneObject() {
		return this.sceneObject;
	}

	public Attributes2 getAttributes() {
		return this.attributes;
	}

	public List<Edit> getSubItems() {
		return this.subItems;
	}

	public String getAction() {
		return this.action;
	}

	public void setAction(final String action) {
		this.action = action;
	}

	public String getAnimation() {
		return this.animation;
	}

	public String getEvent() {
		return this.event;
	}

	/** A part chosen in place of the one the scene object gives. */
	public boolean isOverridden() {
		return this.override != null;
	}

	/** @return the name of the chosen part, as the part list shows it */
	public Object getOverride() {
		return this.override == null ? null : this.override.getName();
	}

	public void setOverride(final Edit override) {
		this.override = override;
	}

	// bookings

	/** The booking selected for this frame, or {@code null}. */
	public Object getItem() {
		return this.item;
	}

	public void setItem(final Object item) {
		this.item = item;
	}

	public List<Reservation> getReservations() {
		return this.reservations;
	}

	public List<TransactionRecord> getRecords() {
		return this.records;
	}

	/** The day bookings are made for. */
	public Calendar getCalendar() {
		return this.calendar;
	}

	/**
	 * The transform a key frame takes from {@code object}: the object's placement in the world (its own
	 * transform when it has none), as a copy; {@code attributes} are the object's state and are not changed.
	 */
	public static Matrix42 deriveTransform(final Attributes2 attributes, final SceneObject object) {
		final Matrix42 world = object.getWorldTransform() != null ? object.getWorldTransform() : object.getTransform();
		final Matrix42 result = new Matrix42();
		if (world == null) {
			result.setIdentity();
		} else {
			result.set(world);
		}
		return result;
	}
}
