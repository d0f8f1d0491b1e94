/*
 * Volume units measured against the cubic metre: each constant holds its scale and a display
 * symbol, and reports the VOLUME property.
 */
package unnamed;

/**
 * Units of volume, with their size in cubic metres.
 */
public enum Volume implements MeasureUnit {
	/**
	 * So 250 cm³ times 1e-6 gives 2.5e-4 m³.
	 */
	CENTIMETRE3(1e-6, "cm\u00b3"),
	LITRE(1e-3, "l"),
	METRE3(1.0, "m\u00b3");

	private final double scale;

	private final String symbol;

	Volume(double scale, String symbol) {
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
		return Property.VOLUME;
	}
}
