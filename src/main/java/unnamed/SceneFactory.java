package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import model.Point32;

/**
 * Knows where the scenes made by imports lie (the origin of each), to find the scene nearest to a point.
 */
public final class SceneFactory {
	private static final Map<Scene2, Point32> ORIGINS = new ConcurrentHashMap<>();

	private SceneFactory() {
	}

	/** Notes the origin of a scene. */
	public static void register(Scene2 scene, Point32 origin) {
		ORIGINS.put(scene, new Point32(origin));
	}

	/** @return the registered scene whose origin is nearest to the point, null when none is registered */
	public static Scene2 findNearest(Point32 point) {
		Scene2 best = null;
		double bestDistance = Double.POSITIVE_INFINITY;
		for (Map.Entry<Scene2, Point32> e : ORIGINS.entrySet()) {
			double d = e.getValue().distance(point);
			if (d < bestDistance) {
				bestDistance = d;
				best = e.getKey();
			}
		}
		return best;
	}
}
