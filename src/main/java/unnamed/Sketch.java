package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jogamp.vecmath.Point3d;

import dialog.DialogCloseListener;
import model.Point32;
import shapes.ShapeSource;

/**
 * The working stock of a cutting job: the point data of a project, the regions it is isolated to (only the
 * samples inside one of them count) and the tools excluded from it (the samples inside a tool are removed).
 * Cylinders and pipes of the book are added as their bodies.
 */
public class Sketch implements SourceNode {

	/** The stock: the point data the sketch works on. */
	public static final class Stock {
		private final DataTree body;

		Stock(DataTree body) {
			this.body = body;
		}

		public DataTree getBody() {
			return body;
		}
	}

	private final Stock stock;
	private final Solid bounds;
	private final boolean visible;
	private final String name;
	private final List<Solid> regions = new ArrayList<>();
	private final List<Solid> tools = new ArrayList<>();

	/**
	 * @param data the point data
	 * @param bounds the part of the data taken as stock, null for all of it
	 * @param visible whether the sketch is shown
	 * @param name the name of the sketch
	 */
	public Sketch(DataTree data, Solid bounds, boolean visible, String name) {
		this.stock = new Stock(data);
		this.bounds = bounds;
		this.visible = visible;
		this.name = name;
	}

	/** The sketch as a source of samples for a scan. */
	@Override
	public ShapeSource getSource() {
		return new ShapeSource(this);
	}

	/** The tools of the sketch. */
	@Override
	public List getChildren() {
		return new ArrayList<>(tools);
	}

	public Stock getStock() {
		return stock;
	}

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

	/** The bodies excluded from the stock. */
	public List<Solid> getTools() {
		return Collections.unmodifiableList(tools);
	}

	public List<Solid> getRegions() {
		return Collections.unmodifiableList(regions);
	}

	/**
	 * Adds a body: a {@link Solid}, an {@link AreaTarget} (its cylinder) or a {@link PlanetTarget} (its pipe).
	 *
	 * @param mode {@code ISOLATE}: the stock is cut down to the body; {@code EXCLUDE}: the body is removed
	 */
	public void add(Object item, Book book, DialogCloseListener mode) {
		Solid solid = toSolid(item);
		if (solid == null) {
			return;
		}
		if (mode == DialogCloseListener.ISOLATE) {
			regions.add(solid);
		} else {
			tools.add(solid);
		}
	}

	/** Removes a body added before, as region or tool. */
	public void remove(Solid solid) {
		regions.remove(solid);
		tools.remove(solid);
	}

	/** @return whether a world point belongs to the worked stock */
	public boolean contains(Point3d p) {
		if (bounds != null && !bounds.contains(p)) {
			return false;
		}
		if (!regions.isEmpty()) {
			boolean inside = false;
			for (Solid r : regions) {
				if (r.contains(p)) {
					inside = true;
					break;
				}
			}
			if (!inside) {
				return false;
			}
		}
		for (Solid t : tools) {
			if (t.contains(p)) {
				return false;
			}
		}
		return true;
	}

	/** The samples of the stock that belong to the worked stock. */
	public List<Sample> getSamples() {
		List<Sample> result = new ArrayList<>();
		DataTree data = stock.getBody();
		if (data == null) {
			return result;
		}
		for (Dataset node : data.getNodes(true)) {
			for (Sample s : node) {
				if (contains(new Point3d(s.getX(), s.getY(), s.getZ()))) {
					result.add(s);
				}
			}
		}
		return result;
	}

	/** The body of a solid, a cylinder or a pipe; null for anything else. */
	public static Solid solidOf(Object item) {
		return toSolid(item);
	}

	static Solid toSolid(Object item) {
		if (item instanceof Solid) {
			return (Solid) item;
		}
		if (item instanceof AreaTarget) {
			AreaTarget area = (AreaTarget) item;
			Point32 a = area.getHub(0, false);
			Point32 b = area.getHub(1, false);
			double r = 0.5 * area.getDiameter(false);
			return p -> distanceToSegment(p, a, b, false) <= r;
		}
		if (item instanceof PlanetTarget) {
			PlanetTarget pipe = (PlanetTarget) item;
			List<Point32> points = new ArrayList<>();
			for (int i = 0; i < pipe.getPointCount(); i++) {
				points.add(pipe.getPoint(i, false));
			}
			if (pipe.isClosed() && points.size() > 2) {
				points.add(points.get(0));
			}
			double r = pipe.getWidth(false);
			return p -> {
				for (int i = 1; i < points.size(); i++) {
					if (distanceToSegment(p, points.get(i - 1), points.get(i), true) <= r) {
						return true;
					}
				}
				return false;
			};
		}
		return null;
	}

	/**
	 * Distance of a point to a segment; with {@code clampEnds} false, points beyond the ends count as outside
	 * (infinite distance), as for a cylinder with flat ends.
	 */
	static double distanceToSegment(Point3d p, Point3d a, Point3d b, boolean clampEnds) {
		double ex = b.x - a.x, ey = b.y - a.y, ez = b.z - a.z;
		double len2 = ex * ex + ey * ey + ez * ez;
		double t = len2 == 0 ? 0 : ((p.x - a.x) * ex + (p.y - a.y) * ey + (p.z - a.z) * ez) / len2;
		if (t < 0 || t > 1) {
			if (!clampEnds) {
				return Double.POSITIVE_INFINITY;
			}
			t = Math.max(0, Math.min(1, t));
		}
		double dx = a.x + t * ex - p.x, dy = a.y + t * ey - p.y, dz = a.z + t * ez - p.z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
