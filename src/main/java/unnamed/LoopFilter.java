package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javafx.util.Pair;
import model.Point32;
import model.Vector3;

/**
 * Groups the circles of successive sections that belong to one cylinder, and gives a group's hubs.
 */
public final class LoopFilter {
	private LoopFilter() {
	}

	/**
	 * Chains the circles of successive sections: a circle joins the group whose last circle is nearest to it,
	 * when their centres lie within the larger diameter and their diameters differ by at most
	 * {@code tolerance} of it; else it starts a group.
	 *
	 * @param sections the circles of each section ({@link LoopSample} lists), in the order of the cuts
	 * @param tolerance largest relative difference of the diameters in a group
	 * @param edgeEngagement whether a circle touching another of its section (closer than their radii) is left out
	 * @param everySection whether only groups with a circle in every section are kept
	 * @param atLeastTwo whether groups of one circle are left out
	 * @return the groups ({@link LoopSample} lists)
	 */
	public static List<List<LoopSample>> filter(List<?> sections, double tolerance, boolean edgeEngagement,
			boolean everySection, boolean atLeastTwo) {
		List<List<LoopSample>> groups = new ArrayList<>();
		int sectionCount = 0;
		for (Object section : sections) {
			if (!(section instanceof List)) {
				continue;
			}
			sectionCount++;
			List<LoopSample> circles = new ArrayList<>();
			for (Object o : (List<?>) section) {
				if (o instanceof LoopSample) {
					circles.add((LoopSample) o);
				}
			}
			Set<List<LoopSample>> touched = Collections.newSetFromMap(new IdentityHashMap<>());
			for (LoopSample circle : circles) {
				if (edgeEngagement && touchesAnother(circle, circles)) {
					continue;
				}
				List<LoopSample> best = null;
				double bestDistance = Double.MAX_VALUE;
				for (List<LoopSample> group : groups) {
					if (touched.contains(group)) {
						continue;
					}
					LoopSample last = group.get(group.size() - 1);
					double d = last.center.distance(circle.center);
					double size = Math.max(last.diameter, circle.diameter);
					if (d <= size && Math.abs(last.diameter - circle.diameter) <= tolerance * size && d < bestDistance) {
						best = group;
						bestDistance = d;
					}
				}
				if (best != null) {
					best.add(circle);
					touched.add(best);
				} else {
					List<LoopSample> group = new ArrayList<>();
					group.add(circle);
					groups.add(group);
					touched.add(group);
				}
			}
		}
		List<List<LoopSample>> kept = new ArrayList<>();
		for (List<LoopSample> group : groups) {
			if (atLeastTwo && group.size() < 2) {
				continue;
			}
			if (everySection && group.size() < sectionCount) {
				continue;
			}
			kept.add(group);
		}
		return kept;
	}

	private static boolean touchesAnother(LoopSample circle, List<LoopSample> section) {
		for (LoopSample other : section) {
			if (other != circle
					&& other.center.distance(circle.center) < 0.5 * (other.diameter + circle.diameter)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The hubs of a group: the centres of its first and last circles moved onto the line fitted through all its
	 * centres; with the line's direction.
	 *
	 * @return (hubs, axis), null for fewer than two circles
	 */
	public static Pair<Point32[], Vector3> findHubs(List<?> group) {
		List<Point32> centres = new ArrayList<>();
		for (Object o : group) {
			if (o instanceof LoopSample) {
				centres.add(((LoopSample) o).center);
			}
		}
		Ray line = RayFitter.fit(centres);
		if (line == null) {
			return null;
		}
		Point32 first = centres.get(0);
		Point32 last = centres.get(centres.size() - 1);
		Point32[] hubs = { line.point(0, 0, line.distance(first)), line.point(0, 0, line.distance(last)) };
		return new Pair<>(hubs, line.getAxis());
	}
}
