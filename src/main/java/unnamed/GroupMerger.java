package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.Point32;

/**
 * Joins a new pipe to the pipes of its document: an end of the pipe that lies within the pipe's radius of an
 * end of another pipe is moved onto it, so that the two connect.
 */
public final class GroupMerger {
	private GroupMerger() {
	}

	/**
	 * @param first whether the first end may be joined
	 * @param last whether the last end may be joined
	 * @param notify whether the pipe's change is told to the book
	 * @return the number of ends joined; -1 when the pipe is no valid pipe (fewer than two points or no length)
	 */
	public static int merge(SliceContext context, PlanetTarget pipe, List<Constraint> constraints, boolean closed,
			int count, Map<Node2, Node2> pointFilter, boolean first, boolean last, boolean notify, String indent) {
		if (pipe == null || pipe.getPointCount() < 2 || pipe.getMagnitude() <= 0) {
			return -1;
		}
		List<PlanetTarget> others = new ArrayList<>();
		ClipSource document = pipe.getDocument();
		if (document != null) {
			document.forEachItem(item -> {
				if (item instanceof PlanetTarget && item != pipe) {
					others.add((PlanetTarget) item);
				}
			});
		}
		int joined = 0;
		double reach = pipe.getWidth(false);
		int[] ends = { 0, pipe.getPointCount() - 1 };
		boolean[] allowed = { first, last };
		for (int e = 0; e < 2; e++) {
			if (!allowed[e]) {
				continue;
			}
			Point32 end = pipe.getPoint(ends[e], false);
			Point32 target = null;
			double best = reach;
			for (PlanetTarget other : others) {
				for (int oe : new int[] { 0, other.getPointCount() - 1 }) {
					Point32 p = other.getPoint(oe, false);
					double d = p.distance(end);
					if (d <= best) {
						best = d;
						target = p;
					}
				}
			}
			if (target != null) {
				pipe.setPoint(ends[e], target);
				joined++;
			}
		}
		if (joined > 0) {
			pipe.refresh();
			if (notify) {
				pipe.notifyChange(ChangeKind.RECALCULATE_SHAPE, false);
			}
			if (context != null && context.log != null) {
				context.log.write("merge", indent + joined + " ends joined", false);
			}
		}
		return joined;
	}
}
