package unnamed;

/**
 * A unit of measure: its symbol, its size in the base unit of its quantity (metre, radian,
 * second, ...) and the {@link Property} it measures.
 */
public interface MeasureUnit {

    String name();

    /** @return the size of one unit in the base unit of its quantity */
    double getScale();

    /** @return the symbol written after values */
    String getSymbol();

    /** @return the measured property */
    Property getProperty();
}
