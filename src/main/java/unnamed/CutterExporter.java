package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.Point32;
import model.Vector3;

/**
 * Writes the section of a sketch at one end of a cutter: the samples of the worked stock in a thin slab
 * around the end plane and within the cutter's radius go into a data file ({@link Dataset} format) named
 * after the cutter end; the edge of the cut is given back as a circular pipe.
 */
public final class CutterExporter {
	/** file name extension of the section files */
	static final String EXTENSION = ".dat";

	private CutterExporter() {
	}

	/**
	 * @param centre the hub of the end (world coordinates)
	 * @param normal the outward axis direction at that end
	 * @param radius the cutter radius
	 * @param sketch the worked stock
	 * @param levels refinement: the edge has {@code 4 * 2^levels} segments and the slab is
	 *            {@code radius / 2^levels} thick
	 * @param folder where the section file goes
	 * @param name the file name (without extension)
	 * @param cache receives the written data set (flushed by the caller, {@link Dataset#flush(Map)})
	 * @param closed whether the edge polyline is closed
	 * @param layer the layer the edge will be shown on (its colour is taken)
	 * @return the edge of the cut
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static PlanetTarget export(Point32 centre, Vector3 normal, double radius, Sketch sketch, int levels,
			Path folder, String name, Map cache, boolean closed, Document3.Node layer) {
		CoordSystem frame = new CoordSystem();
		frame.setOrigin(centre);
		Vector3 any = Math.abs(normal.x) < 0.9 ? new Vector3(1, 0, 0) : new Vector3(0, 1, 0);
		frame.setAxes(normal, any, false, false);
		int division = 1 << Math.max(0, levels);
		double halfSlab = 0.5 * radius / division;

		File file = folder.resolve(name + EXTENSION).toFile();
		Dataset section = new Dataset(name, name, 0, levels, file);
		for (Sample s : sketch.getSamples()) {
			org.jogamp.vecmath.Point3d local = frame.toLocal(s.getPoint());
			if (Math.abs(local.z) <= halfSlab && Math.hypot(local.x, local.y) <= radius) {
				section.add(s);
			}
		}
		cache.put(section, section);

		int segments = 4 * division;
		List<Point32> edge = new ArrayList<>();
		for (int i = 0; i < segments; i++) {
			double a = 2 * Math.PI * i / segments;
			edge.add(frame.toWorld(radius * Math.cos(a), radius * Math.sin(a), 0));
		}
		PlanetTarget target = new PlanetTarget(null, null);
		target.setName(name);
		target.configure(edge, (float) halfSlab);
		target.setClosed(closed);
		if (layer != null && layer.getColor() != null) {
			target.setColor(layer.getColor(), false, false);
		}
		return target;
	}
}
