package unnamed;

/**
 * Edit event of a page view (e.g. a marker moved in an {@link ImagePanel}): its details are
 * attributes, such as the panel and the new point.
 */
public class StateEvent {

	private final Attributes2 attributes;

	public StateEvent(Attributes2 attributes) {
		this.attributes = attributes != null ? attributes : new Attributes2();
	}

	public Attributes2 getAttributes() {
		return attributes;
	}
}
