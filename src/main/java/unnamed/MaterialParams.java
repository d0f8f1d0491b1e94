package unnamed;

import java.awt.Color;

/**
 * Lighting of a point cloud drawn with material: ambient and diffuse strength, specular colour and shininess.
 */
public class MaterialParams {
	/** ambient strength without material */
	public static final float DEFAULT_PRIMARY = 1.0f;
	/** diffuse strength without material */
	public static final float DEFAULT_SECONDARY = 0.0f;

	private final float primary;
	private final float secondary;
	private final Color tertiary;
	private final float level;

	public MaterialParams(float ambient, float diffuse, Color specular, float shininess) {
		this.primary = ambient;
		this.secondary = diffuse;
		this.tertiary = specular;
		this.level = shininess;
	}

	/** ambient strength */
	public float getPrimary() {
		return primary;
	}

	/** diffuse strength */
	public float getSecondary() {
		return secondary;
	}

	/** specular colour */
	public Color getTertiary() {
		return tertiary;
	}

	/** shininess */
	public float getLevel() {
		return level;
	}
}
