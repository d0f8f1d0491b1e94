package unnamed;

import java.util.Objects;

/**
 * A closed interval of values [min, max].
 */
public class Range {

    private double min;

    private double max;

    public Range(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public Range(Range other) {
        this(other.min, other.max);
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setMax(double max) {
        this.max = max;
    }

    /** Takes the bounds of the other range. */
    public void set(Range other) {
        this.min = other.min;
        this.max = other.max;
    }

    /** @return the start of the interval (its minimum) */
    public double getStart() {
        return min;
    }

    /** @return the end of the interval (its maximum) */
    public double getEnd() {
        return max;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Range)) return false;
        Range r = (Range) o;
        return Double.compare(min, r.min) == 0 && Double.compare(max, r.max) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(min, max);
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
