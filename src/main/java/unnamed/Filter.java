package unnamed;

/**
 * Display filter of a 3D/map view, handed to the items that draw themselves in it: whether back faces are
 * shown, the zoom factor of the view (for labels) and the analysis stage whose results are drawn.
 */
public class Filter {

	private boolean enabled = true;
	private double zoom = 1.0;
	private int stage;

	public Filter() {
	}

	/**
	 * The colour of a role in a view: the colour of the theme under the key (or, for an empty key, under the
	 * role's name), else the role's colour mixed half and half with the base colour of the part (if given).
	 *
	 * @param theme colours by key (may be null)
	 */
	public static java.awt.Color resolveColor(ColorRole role, String key, java.awt.Color base, Attributes2 theme,
			Filter filter) {
		if (theme != null) {
			Object themed = theme.get(key == null || key.isEmpty() ? role.name() : key);
			if (themed instanceof java.awt.Color) {
				return (java.awt.Color) themed;
			}
		}
		java.awt.Color fallback = role.getFallback();
		if (base == null) {
			return fallback;
		}
		return new java.awt.Color((fallback.getRed() + base.getRed()) / 2, (fallback.getGreen() + base.getGreen()) / 2,
				(fallback.getBlue() + base.getBlue()) / 2);
	}

	public Filter(boolean enabled, double zoom, int stage) {
		this.enabled = enabled;
		setZoom(zoom);
		this.stage = stage;
	}

	/** True if back faces are drawn. */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public double getZoom() {
		return zoom;
	}

	/** Sets the zoom factor (strictly positive). */
	public void setZoom(double zoom) {
		if (!(zoom > 0)) throw new IllegalArgumentException("zoom must be > 0: " + zoom);
		this.zoom = zoom;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}
}
