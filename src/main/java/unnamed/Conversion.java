package unnamed;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;

/**
 * A quantity: an amount in a unit. Units convert into each other through their scale (metres,
 * radians, seconds, ... per unit).
 *
 * @param <U> the type of the unit
 */
public class Conversion<U extends MeasureUnit> extends Number {

    private static final long serialVersionUID = 1L;

    private final U unit;

    private final double amount;

    public Conversion(U unit, double amount) {
        this.unit = unit;
        this.amount = amount;
    }

    public U getUnit() {
        return unit;
    }

    /** @return the amount in the base unit of the quantity */
    private double baseAmount() {
        return amount * unit.getScale();
    }

    /** @return the measured property */
    public Property getProperty() {
        return unit.getProperty();
    }

    /** @return the same quantity in the other unit */
    public <V extends MeasureUnit> Conversion<V> convertTo(V target) {
        return new Conversion<>(target, baseAmount() / target.getScale());
    }

    /** @return the same quantity in the other unit */
    public <V extends MeasureUnit> Conversion<V> to(V target) {
        return convertTo(target);
    }

    /** @return the same quantity in the other unit */
    public <V extends MeasureUnit> Conversion<V> convert(V target) {
        return convertTo(target);
    }

    /** @return the quantity as a length in the unit, or null when it is no length */
    public Conversion<Unit> toLength(Unit target) {
        return isOf(target) ? convertTo(target) : null;
    }

    /** @return the quantity as an angle in the unit, or null when it is no angle */
    public Conversion<Radian> toAngle(Radian target) {
        return isOf(target) ? convertTo(target) : null;
    }

    private boolean isOf(MeasureUnit target) {
        return unit.getProperty() == target.getProperty();
    }

    /** @return the quantity in the unit its kind is shown in (lengths and angles), else itself */
    public Conversion<?> getValue() {
        if (unit instanceof Unit) {
            return convertTo(Unit.getDefault());
        }
        if (unit instanceof Radian) {
            return convertTo(Radian.getDefault());
        }
        return this;
    }

    /** @return the amount rounded to the number of decimals */
    public double get(int decimals) {
        return CollectionUtils.round(amount, decimals);
    }

    /** @return the amount with the given number of decimals and the unit symbol */
    public String format(int precision, Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(Math.max(0, precision));
        String text = format.format(amount);
        return text + " " + unit.getSymbol();
    }

    /** @return the amount with the given number of decimals and the unit symbol, in the default locale */
    public String format(int precision) {
        return format(precision, Locale.getDefault());
    }

    /** @return the amount with three decimals and the unit symbol, in the default locale */
    public String format() {
        return format(3, Locale.getDefault());
    }

    /**
     * Reads a value as a number in the given unit: a quantity is converted into it, a number is
     * taken as it is, a text is parsed.
     *
     * @return the number, or null when the value is none of these
     */
    public static Number toNumber(Object value, Object targetUnit) {
        if (value instanceof Conversion) {
            Conversion<?> quantity = (Conversion<?>) value;
            if (targetUnit instanceof MeasureUnit) {
                return quantity.baseAmount() / ((MeasureUnit) targetUnit).getScale();
            }
            return quantity.amount;
        }
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            return Unit.parse((String) value);
        }
        return null;
    }

    @Override
    public double doubleValue() {
        return amount;
    }

    @Override
    public float floatValue() {
        return (float) amount;
    }

    @Override
    public int intValue() {
        return (int) amount;
    }

    @Override
    public long longValue() {
        return (long) amount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Conversion)) return false;
        Conversion<?> c = (Conversion<?>) o;
        return Double.compare(amount, c.amount) == 0 && Objects.equals(unit, c.unit);
    }

    @Override
    public int hashCode() {
        return Objects.hash(unit, amount);
    }

    @Override
    public String toString() {
        return format(6, Locale.ROOT);
    }
}
