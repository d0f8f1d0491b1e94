package unnamed;

/**
 * The unit class a fitting parameter is given in: a length (in metres), an angle (in radians), or a plain
 * number without unit.
 */
public enum ValueClass implements MeasureUnit {
	LENGTH(1.0, "m", Property.LENGTH),
	ANGLE(1.0, "rad", Property.ANGLE),
	NUMBER(1.0, "", null);

	private final double scale;
	private final String symbol;
	private final Property property;

	ValueClass(double scale, String symbol, Property property) {
		this.scale = scale;
		this.symbol = symbol;
		this.property = property;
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
		return property;
	}
}
