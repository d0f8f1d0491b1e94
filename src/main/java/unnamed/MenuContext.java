package unnamed;

import java.awt.Component;
import java.awt.Point;

/**
 * Where a context menu is opened: the component and the point clicked. Extensions that build menu entries get
 * it resolved for the menu's provider.
 */
public class MenuContext {
	private final Component invoker;
	private final Point point;

	public MenuContext(Component invoker, Point point) {
		this.invoker = invoker;
		this.point = point;
	}

	public Point getPoint() {
		return point;
	}

	/** The values an extension gets: the provider (under {@code provider}), the invoker and the point. */
	public Attributes2 resolve(Object provider) {
		Attributes2 values = new Attributes2();
		values.put("provider", provider);
		values.put("invoker", invoker);
		values.put("point", point);
		return values;
	}
}
