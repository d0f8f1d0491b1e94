package unnamed;

/**
 * A layer of generated cutters with the limits its cylinder fits keep: radii between the two tolerances when
 * enabled.
 */
public class SliceLayer {
	private final Object owner;
	/** the limits of the fits on this layer */
	public final Limits settings;

	public SliceLayer(Object owner, boolean enabled, double lower, double upper) {
		this.owner = owner;
		this.settings = new Limits(enabled, Math.min(lower, upper), Math.max(lower, upper));
	}

	public Object getOwner() {
		return owner;
	}
}
