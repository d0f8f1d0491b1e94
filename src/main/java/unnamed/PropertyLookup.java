package unnamed;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.Function;

/**
 * Reads a named property of an object: a map entry, a node property, or the value of a public getter
 * ({@code getName()}, {@code isName()} or {@code name()}, optionally taking the menu context). A property
 * whose value is a {@link Function} can then be applied.
 */
public class PropertyLookup {
	private final String name;
	private final Object owner;
	private Object value;

	public PropertyLookup(String name, Object owner) {
		this.name = name;
		this.owner = owner;
	}

	public String getName() {
		return name;
	}

	public Object getOwner() {
		return owner;
	}

	/** The value found by the last {@code find}, null before. */
	public Object getValue() {
		return value;
	}

	/** @return the value of the property of {@code target}, null when it has none */
	public Object find(Object target) {
		value = read(name, target, null);
		return value;
	}

	/** Like {@link #find(Object)}, a getter may take the menu context. */
	public Object find(Object target, MenuContext context) {
		value = read(name, target, context);
		return value;
	}

	/** Applies the value found (a function) to an argument; null when the value is no function. */
	@SuppressWarnings("unchecked")
	public Object apply(Object argument) {
		if (value instanceof Function) {
			return ((Function<Object, Object>) value).apply(argument);
		}
		return null;
	}

	/** The property of a node, null for none. */
	public static Object lookup(String key, TreeNode node) {
		return read(key, node, null);
	}

	static Object read(String key, Object target, MenuContext context) {
		if (target == null || key == null || key.isEmpty()) {
			return null;
		}
		if (target instanceof Map) {
			return ((Map<?, ?>) target).get(key);
		}
		if (target instanceof TreeNode) {
			String v = ((TreeNode) target).getProperty(key);
			if (v != null) {
				return v;
			}
		}
		String cap = Character.toUpperCase(key.charAt(0)) + key.substring(1);
		for (String methodName : new String[] { "get" + cap, "is" + cap, key }) {
			for (Method m : target.getClass().getMethods()) {
				if (!m.getName().equals(methodName)) {
					continue;
				}
				try {
					if (m.getParameterCount() == 0) {
						return m.invoke(target);
					}
					if (m.getParameterCount() == 1 && context != null
							&& m.getParameterTypes()[0].isInstance(context)) {
						return m.invoke(target, context);
					}
				} catch (ReflectiveOperationException | RuntimeException e) {
					Log.logger.debug("property " + key + " of " + target.getClass().getSimpleName() + ": " + e);
					return null;
				}
			}
		}
		return null;
	}
}
