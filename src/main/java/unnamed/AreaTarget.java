package unnamed;

import java.util.List;

import model.Point32;
import model.Vector3;

/**
 * A cylinder found in the scene (a cutter, a pipe piece): the two hub points on its axis and its diameter.
 * Points are the object's items 0 and 1; the boolean {@code local} of the getters chooses the object's own
 * frame (true) or world coordinates (false).
 */
public class AreaTarget extends TargetBase {
	/** type code of cylinder targets */
	public static final int TYPE_CODE = 41;

	private double diameter;
	private boolean[] capFlags = new boolean[2];
	private double length;
	private Vector3 axis = new Vector3();

	public AreaTarget(Object owner, Book book) {
		super(owner, book);
	}

	@Override
	public int getTypeCode() {
		return TYPE_CODE;
	}

	/** Sets both hubs (world coordinates) and the diameter. */
	public void setGeometry(Point32 hub1, Point32 hub2, double diameter) {
		setPoint(0, hub1);
		setPoint(1, hub2);
		this.diameter = diameter;
		rebuild();
	}

	/** Sets both hubs (world coordinates) and the radius. */
	public void setRange(Point32 hub1, Point32 hub2, double radius) {
		setGeometry(hub1, hub2, 2.0 * radius);
	}

	/** Same as {@link #setRange}: the axis from one hub to the other and the radius. */
	public void setAxis(Point32 hub1, Point32 hub2, double radius) {
		setRange(hub1, hub2, radius);
	}

	/** Which ends are closed by a cap (index 0: first hub, 1: second hub). */
	public void setCapFlags(boolean[] capFlags) {
		this.capFlags = capFlags.clone();
	}

	public boolean[] getCapFlags() {
		return capFlags.clone();
	}

	@Override
	public void rebuild() {
		if (getPointCount() < 2) {
			length = 0;
			axis = new Vector3();
			return;
		}
		Point32 a = getPoint(0, true);
		Point32 b = getPoint(1, true);
		length = a.distance(b);
		axis = direction(a, b);
	}

	/** Both hubs. */
	public List<Point32> getPoints(boolean local) {
		return pointList(local);
	}

	public Point32 getHub(int index, boolean local) {
		return getPoint(index, local);
	}

	/** Unit vector from the first hub to the second one. */
	public Vector3 getAxis(boolean local) {
		if (local) {
			return new Vector3(axis);
		}
		return direction(getPoint(0, false), getPoint(1, false));
	}

	/** Same as {@link #getAxis}. */
	public Vector3 getNormal(boolean local) {
		return getAxis(local);
	}

	/** Distance between the hubs. */
	public float getLength(boolean local) {
		return (float) (local ? length : getPoint(0, false).distance(getPoint(1, false)));
	}

	/** Same as {@link #getLength}: the size reported for a cylinder. */
	public float getDistance(boolean local) {
		return getLength(local);
	}

	/** Same as {@link #getLength}. */
	public double getMagnitude(boolean local) {
		return getLength(local);
	}

	public double getDiameter(boolean local) {
		return diameter;
	}

	/** Same as {@link #getDiameter}. */
	public float getWidth(boolean local) {
		return (float) diameter;
	}

	/**
	 * A copy grown by {@code delta} all around: each hub moved outwards along the axis and the radius enlarged.
	 */
	public AreaTarget expand(double delta) {
		Point32 a = getPoint(0, false);
		Point32 b = getPoint(1, false);
		Vector3 d = direction(a, b);
		Point32 a2 = new Point32(a.x - delta * d.x, a.y - delta * d.y, a.z - delta * d.z);
		Point32 b2 = new Point32(b.x + delta * d.x, b.y + delta * d.y, b.z + delta * d.z);
		AreaTarget copy = new AreaTarget(getOwner(), getBook());
		copy.setName(getName());
		copy.setGeometry(a2, b2, diameter + 2.0 * delta);
		copy.setCapFlags(capFlags);
		return copy;
	}

	/**
	 * The parameters of a scan of the source bodies (minus the tools) along this cylinder: hubs, diameter,
	 * how many sources and tools, whether the tools are kept and the level of detail.
	 */
	public ScanSupport createScan(List sources, List tools, boolean keepTools, int level) {
		ScanSupport scan = new ScanSupport();
		Point32 a = getPoint(0, false);
		Point32 b = getPoint(1, false);
		scan.set("hub1", a.x + " " + a.y + " " + a.z);
		scan.set("hub2", b.x + " " + b.y + " " + b.z);
		scan.set("diameter", diameter);
		scan.set("sources", sources == null ? 0 : sources.size());
		scan.set("tools", tools == null ? 0 : tools.size());
		scan.set("keepTools", keepTools);
		scan.set("level", level);
		return scan;
	}
}
