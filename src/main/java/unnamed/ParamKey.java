/*
 * Each constant pairs a fitting parameter with its value type, kept in a Descriptor that
 * getDescriptor returns; the type tells lengths, generic scalars and on/off switches apart.
 */
package unnamed;

/**
 * The fitting parameters of the {@link Environment} shown in the parameter panels.
 */
public enum ParamKey implements Content {
	RATIO_TOLERANCE_DELTA_RADIUS(ValueType.SCALAR_GENERIC),
	SEARCH_VOL_SIZE(ValueType.SCALAR_GENERIC),
	ACCEPT_FIT_DIST(ValueType.LENGTH),
	CYL_RADIUS_ALLOWED_MAX(ValueType.LENGTH),
	CYL_RADIUS_ALLOWED_MIN(ValueType.LENGTH),
	CYL_ENABLE_RADIUS_CONSTRAINT(ValueType.BOOLEAN),
	SPHERE_RADIUS_ALLOWED_MAX(ValueType.LENGTH),
	SPHERE_RADIUS_ALLOWED_MIN(ValueType.LENGTH),
	SPHERE_ENABLE_RADIUS_CONSTRAINT(ValueType.BOOLEAN),
	RATIO_TOLERANCE_AXIS(ValueType.SCALAR_GENERIC),
	SEARCH_HALF_THICK_DEFAULT(ValueType.LENGTH),
	PRECISION_LOW_QUALITY(ValueType.SCALAR_GENERIC),
	PRECISION_HIGH_QUALITY(ValueType.SCALAR_GENERIC),
	PLANE_WITH_TEXTURE_HQ(ValueType.BOOLEAN);

	/** What is known of a parameter's value. */
	public static final class Descriptor {
		private final ValueType valueType;

		Descriptor(ValueType valueType) {
			this.valueType = valueType;
		}

		public ValueType getValueType() {
			return valueType;
		}
	}

	private final Descriptor descriptor;

	/**
	 * One Descriptor is made per constant, when the enum is loaded; its constructor is
	 * package-private, so code outside this package cannot create others.
	 */
	ParamKey(ValueType valueType) {
		this.descriptor = new Descriptor(valueType);
	}

	public Descriptor getDescriptor() {
		return descriptor;
	}
}
