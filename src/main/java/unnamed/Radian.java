package unnamed;

/**
 * Units of angle, with their size in radians.
 */
public enum Radian implements MeasureUnit {
    RADIAN(1.0, "rad"),
    DEGREE(Math.PI / 180.0, "\u00b0");

    /** Unit angles are shown in. */
    private static final Radian DEFAULT = DEGREE;

    private final double scale;

    private final String symbol;

    Radian(double scale, String symbol) {
        this.scale = scale;
        this.symbol = symbol;
    }

    /** @return the unit angles are shown in */
    public static Radian getDefault() {
        return DEFAULT;
    }

    /** @return radians per unit */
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
        return Property.ANGLE;
    }
}
