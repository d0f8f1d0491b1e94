package unnamed;

import java.util.Objects;

import model.Matrix4;

/**
 * A coordinate system: its code, the transform of its coordinates into world coordinates, its kind,
 * its name and the unit of its coordinates.
 */
public class CoordinateSystem {
	private final String code;
	private final Matrix4 transform;
	private final ProjectionKind kind;
	private final String name;
	private final Unit unit;

	/**
	 * @param code      identifier (e.g. an EPSG code), null for none
	 * @param transform transform into world coordinates, null for the identity
	 * @param kind      kind of system
	 * @param name      name shown
	 * @param unit      unit of the coordinates, null for metres
	 */
	public CoordinateSystem(String code, Matrix4 transform, ProjectionKind kind, String name, Unit unit) {
		this.code = code;
		this.transform = transform;
		this.kind = kind;
		this.name = name;
		this.unit = unit;
	}

	public String getCode() {
		return code;
	}

	/** @return the transform of coordinates of this system into world coordinates (scaled to metres) */
	public Matrix4 getTransform() {
		Matrix4 m = transform != null ? new Matrix4(transform) : Clock.identity();
		double scale = getUnit().getScale();
		if (scale != 1.0) {
			Matrix4 s = Clock.identity();
			s.setScale(scale);
			m.mul(s);
		}
		return m;
	}

	public ProjectionKind getKind() {
		return kind;
	}

	public String getName() {
		return name;
	}

	public Unit getUnit() {
		return unit != null ? unit : Unit.METRE;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		CoordinateSystem that = (CoordinateSystem) o;
		return Objects.equals(code, that.code) && kind == that.kind && Objects.equals(name, that.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(code, kind, name);
	}

	@Override
	public String toString() {
		return name != null ? name : String.valueOf(code);
	}
}
