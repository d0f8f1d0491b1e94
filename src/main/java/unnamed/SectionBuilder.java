package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Point3d;

import model.Point2d;
import model.Point32;

/**
 * Cuts the worked stock of a sketch with its cutting boxes: the samples inside each box ({@link BoxSolid}
 * region of the sketch) are laid into the box's plane, grouped into connected pieces on a grid, and each piece
 * becomes a loop of its points ordered round its centre.
 */
public final class SectionBuilder {
	/** grid cells per box width used to group the samples */
	static final int CELLS = 64;

	private SectionBuilder() {
	}

	/**
	 * @param minPoints fewest points of a loop
	 * @param factory makes a loop from its ordered points
	 * @return the loops of all boxes
	 */
	public static List<SectionLoop> build(Sketch sketch, Book book, int minPoints, Object filter, int level,
			Function<List<Point32>, ? extends SectionLoop> factory, Object tag) {
		List<SectionLoop> loops = new ArrayList<>();
		List<Sample> samples = sketch.getSamples();
		for (Solid region : sketch.getRegions()) {
			if (!(region instanceof BoxSolid)) {
				continue;
			}
			BoxSolid box = (BoxSolid) region;
			CoordSystem frame = box.getFrame();
			List<Point32> inside = new ArrayList<>();
			List<Point2d> plane = new ArrayList<>();
			double extent = 0;
			for (Sample s : samples) {
				Point3d world = new Point3d(s.getX(), s.getY(), s.getZ());
				if (!box.contains(world)) {
					continue;
				}
				Point3d local = frame.toLocal(world);
				inside.add(new Point32(world));
				plane.add(new Point2d(local.x, local.y));
				extent = Math.max(extent, Math.max(Math.abs(local.x), Math.abs(local.y)));
			}
			if (inside.size() < minPoints || extent <= 0) {
				continue;
			}
			double cell = 2 * extent / CELLS;
			Grid grid = new Grid(new Point2f((float) (-extent - cell), (float) (-extent - cell)), CELLS + 2, CELLS + 2,
					cell, true);
			grid.addPoints(plane, 1, null, false, true);
			grid.buildRegions();
			for (List<GridCell> piece : grid.getRegions().values()) {
				List<Integer> indices = new ArrayList<>();
				double cx = 0;
				double cy = 0;
				for (GridCell c : piece) {
					for (int i : c.getIndices()) {
						indices.add(i);
						cx += plane.get(i).x;
						cy += plane.get(i).y;
					}
				}
				if (indices.size() < minPoints) {
					continue;
				}
				double mx = cx / indices.size();
				double my = cy / indices.size();
				indices.sort((a, b) -> Double.compare(Math.atan2(plane.get(a).y - my, plane.get(a).x - mx),
						Math.atan2(plane.get(b).y - my, plane.get(b).x - mx)));
				List<Point32> ordered = new ArrayList<>();
				for (int i : indices) {
					ordered.add(inside.get(i));
				}
				loops.add(factory.apply(ordered));
			}
		}
		return loops;
	}
}
