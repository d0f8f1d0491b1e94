package unnamed;

/**
 * Where a tool bar sits on its panel.
 */
public enum Alignment {
	TOP,
	CENTER
}
