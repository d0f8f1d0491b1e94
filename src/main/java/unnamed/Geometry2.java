package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The geometry service: the registered links between nodes and geometry ({@link GeometryTarget}), its
 * debug level, and whether imported geometry is remembered with the project.
 */
public class Geometry2 {
	private static final Geometry2 INSTANCE = new Geometry2();

	private final List<GeometryTarget> targets = new CopyOnWriteArrayList<>();
	private volatile boolean remembered;
	private volatile int debugLevel;

	/** @return the service of the application */
	public static Geometry2 getInstance() {
		return INSTANCE;
	}

	public void addTarget(GeometryTarget target) {
		targets.add(target);
	}

	/** @return whether any geometry link is registered */
	public boolean isAvailable() {
		return !targets.isEmpty();
	}

	public int getDebugLevel() {
		return debugLevel;
	}

	/** @return whether imported geometry is kept with the project */
	public boolean isRemembered() {
		return remembered;
	}

	public void setRemembered(boolean remembered) {
		this.remembered = remembered;
	}

	/**
	 * Hands each link that applies to the node to the consumer.
	 *
	 * @return whether any link applies
	 */
	public boolean forEachTarget(Consumer<GeometryEvent> consumer, Node2 node) {
		boolean any = false;
		for (GeometryTarget target : targets) {
			if (target.appliesTo(node)) {
				consumer.accept(target);
				any = true;
			}
		}
		return any;
	}

	/** @return what the link shows for the node, null when it does not apply */
	public static GeometryResult resolve(GeometryTarget target, Node2 node) {
		if (target == null || !target.appliesTo(node)) {
			return null;
		}
		return new GeometryResult(target.getContent());
	}

	/** @return whether a value is set: not null, and not an empty text, collection, map or array */
	public static boolean isSet(Object value) {
		if (value == null) {
			return false;
		}
		if (value instanceof CharSequence) {
			return ((CharSequence) value).length() > 0;
		}
		if (value instanceof Collection) {
			return !((Collection<?>) value).isEmpty();
		}
		if (value instanceof Map) {
			return !((Map<?, ?>) value).isEmpty();
		}
		if (value.getClass().isArray()) {
			return Array.getLength(value) > 0;
		}
		return true;
	}
}
