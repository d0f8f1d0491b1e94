package unnamed;

/**
 * Units of a time span, from the smallest; each knows its length in milliseconds.
 */
public enum DurationUnit implements MeasureUnit {
	MILLISECONDS(1L, "ms"),
	SECONDS(1000L, "s"),
	MINUTES(60_000L, "min"),
	HOURS(3_600_000L, "h"),
	DAY(86_400_000L, "d");

	private final long millis;
	private final String symbol;

	DurationUnit(final long millis, final String symbol) {
		this.millis = millis;
		this.symbol = symbol;
	}

	/** Seconds per unit. */
	@Override
	public double getScale() {
		return millis / 1000.0;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	@Override
	public Property getProperty() {
		return Property.TIME;
	}

	/** The length of one unit in milliseconds. */
	public long toMillis() {
		return millis;
	}

	/**
	 * A time span in milliseconds.
	 *
	 * @param amount the span in the unit
	 * @param unit the unit of {@code amount}
	 * @return {@code amount} units in milliseconds
	 */
	public static double convert(final double amount, final DurationUnit unit) {
		return amount * unit.millis;
	}

	/** Same as {@link #convert(double, DurationUnit)}: {@code factor(1, unit)} is the length of a unit in ms. */
	public static double factor(final double amount, final DurationUnit unit) {
		return convert(amount, unit);
	}
}
