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

	// ------------------------------------------------------------------ looks of the parts

	/** colour of the parts that have no colour of their own, whatever their theme */
	public static final java.awt.Color DEFAULT_THEME_COLOR = java.awt.Color.YELLOW;

	/**
	 * The colour of a part in a state: the given colour (null: {@link #DEFAULT_THEME_COLOR}), brighter when
	 * hovered, red for the selected vertex, grey in a disabled view.
	 */
	public static java.awt.Color vertexColor(ItemState state, String theme, int flags, java.awt.Color color, Filter filter) {
		java.awt.Color base = color != null ? color : DEFAULT_THEME_COLOR;
		if (filter != null && !filter.isEnabled()) {
			return java.awt.Color.GRAY;
		}
		if (state == ItemState.SELECTED_VERTEX) {
			return java.awt.Color.RED;
		}
		if (state == ItemState.HOVERED || state == ItemState.SELECTED) {
			return base.brighter();
		}
		return base;
	}

	/** The appearance of a part in a state (see {@link #vertexColor}); {@code lit}: with a material. */
	public static org.jogamp.java3d.Appearance baseAppearance(ItemState state, boolean lit, String theme,
			java.awt.Color color, Filter filter) {
		org.jogamp.vecmath.Color3f c = new org.jogamp.vecmath.Color3f(vertexColor(state, theme, 0, color, filter).getRGBColorComponents(null));
		org.jogamp.java3d.Appearance appearance = new org.jogamp.java3d.Appearance();
		appearance.setColoringAttributes(new org.jogamp.java3d.ColoringAttributes(c, org.jogamp.java3d.ColoringAttributes.NICEST));
		if (lit) {
			org.jogamp.java3d.Material material = new org.jogamp.java3d.Material();
			material.setAmbientColor(c);
			material.setDiffuseColor(c);
			appearance.setMaterial(material);
		}
		return appearance;
	}

	/**
	 * The appearance of the surface of a part: that of {@link #baseAppearance}, both faces drawn, half
	 * transparent if asked or if the render flags have bit 1 (see-through parts).
	 *
	 * @param stage name of the analysis stage the view shows (the name of the appearance's rendering node)
	 */
	public static org.jogamp.java3d.Appearance createAppearance(ItemState state, String theme, String stage, boolean lit,
			java.awt.Color color, int flags, Filter filter, boolean transparent) {
		org.jogamp.java3d.Appearance appearance = baseAppearance(state, lit, theme, color, filter);
		org.jogamp.java3d.PolygonAttributes polygon = new org.jogamp.java3d.PolygonAttributes();
		polygon.setCullFace(org.jogamp.java3d.PolygonAttributes.CULL_NONE);
		appearance.setPolygonAttributes(polygon);
		if (transparent || (flags & 2) != 0) {
			appearance.setTransparencyAttributes(
					new org.jogamp.java3d.TransparencyAttributes(org.jogamp.java3d.TransparencyAttributes.BLENDED, 0.5f));
		}
		if (stage != null && !stage.isEmpty()) {
			appearance.setName(stage);
		}
		return appearance;
	}
}
