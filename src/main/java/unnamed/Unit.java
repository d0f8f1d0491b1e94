package unnamed;

import java.util.regex.Pattern;

/**
 * Units of length, with their size in metres.
 */
public enum Unit implements MeasureUnit {
    MILLIMETRE(0.001, "mm"),
    CENTIMETRE(0.01, "cm"),
    METRE(1.0, "m"),
    KILOMETRE(1000.0, "km"),
    INCH(0.0254, "in"),
    FOOT(0.3048, "ft"),
    YARD(0.9144, "yd"),
    DECIMETRE(0.1, "dm");

    /** Unit lengths are shown in. */
    private static final Unit DEFAULT = METRE;

    private final double scale;

    private final String symbol;

    Unit(double scale, String symbol) {
        this.scale = scale;
        this.symbol = symbol;
    }

    /** @return the unit lengths are shown in */
    public static Unit getDefault() {
        return DEFAULT;
    }

    /** @return metres per unit */
    @Override
    public double getScale() {
        return scale;
    }

    /** @return a length given in metres, in this unit */
    public double fromMetres(double metres) {
        return metres / scale;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    @Override
    public Property getProperty() {
        return Property.LENGTH;
    }

    /** @return a regular expression matching the unit symbol after a value (with the blanks before it) */
    public String getPattern() {
        return "(?<=\\d)\\s*" + Pattern.quote(symbol) + "\\b";
    }

    /**
     * Reads a number typed by the user (a comma is taken as decimal point).
     *
     * @return the number, or null when the text is empty or not a number
     */
    public static Double parse(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim().replace(',', '.');
        if (t.isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(t);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
