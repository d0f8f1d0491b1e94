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
