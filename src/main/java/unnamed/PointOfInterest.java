package unnamed;

import java.util.Objects;

import model.Point32;

/**
 * A named point of interest of a scene, shown in the views; two points of interest with the same name are
 * the same one (see {@link Application2#replace(PointOfInterest)}).
 */
public class PointOfInterest {
	private final String name;
	private Point32 position;
	private boolean shown = true;
	private long modified;

	public PointOfInterest(String name, Point32 position) {
		this.name = name;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public Point32 getPosition() {
		return position;
	}

	public void setPosition(Point32 position) {
		this.position = position;
	}

	public boolean isShown() {
		return shown;
	}

	/**
	 * Takes a change into account.
	 *
	 * @param hidden whether the point is hidden from now on
	 * @param refresh whether the views are updated
	 */
	public void update(boolean hidden, boolean refresh) {
		this.shown = !hidden;
		this.modified = System.currentTimeMillis();
		Application2 app = Application2.get();
		if (refresh && app != null) {
			app.update();
		}
	}

	public long getModified() {
		return modified;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PointOfInterest && Objects.equals(name, ((PointOfInterest) o).name);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
