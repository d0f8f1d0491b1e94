package unnamed;

/**
 * The type of the value of a fitting parameter, with the unit class it is given in.
 */
public enum ValueType {
	/** a distance */
	LENGTH(ValueClass.LENGTH),
	/** an angle */
	ANGLE(ValueClass.ANGLE),
	/** a switch */
	BOOLEAN(ValueClass.NUMBER),
	/** a number without unit */
	SCALAR_GENERIC(ValueClass.NUMBER);

	private final ValueClass valueClass;

	ValueType(ValueClass valueClass) {
		this.valueClass = valueClass;
	}

	public ValueClass getValueClass() {
		return valueClass;
	}
}
