/*
 * Lists surface units, each with its factor to square metres and its symbol, and all of them
 * report the SURFACE property.
 */
package unnamed;

/**
 * Units of surface, with their size in square metres.
 */
public enum Area implements MeasureUnit {
	MILLIMETRE2(1e-6, "mm\u00b2"),
	CENTIMETRE2(1e-4, "cm\u00b2"),
	METRE2(1.0, "m\u00b2");

	/**
	 * Square metres in one unit, so 5 cm² is 5 × 1e-4 = 5e-4 m².
	 */
	private final double scale;

	private final String symbol;

	Area(double scale, String symbol) {
		this.scale = scale;
		this.symbol = symbol;
	}

	@Override
	public double getScale() {
		return scale;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	@Override
	public Property getProperty() {
		return Property.SURFACE;
	}
}
