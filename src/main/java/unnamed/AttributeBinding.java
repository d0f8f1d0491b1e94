package unnamed;

import org.jogamp.java3d.ShaderAppearance;

/**
 * A shader uniform of an appearance, bound once by name and type, whose value is then set directly
 * (see {@link AppearanceFactory#bind}).
 */
public class AttributeBinding {
	private final ShaderSupport shaders;
	private final ShaderAppearance appearance;
	private final String name;
	private final Class<?> type;

	AttributeBinding(ShaderSupport shaders, ShaderAppearance appearance, String name, Class<?> type) {
		this.shaders = shaders;
		this.appearance = appearance;
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	/** Sets the uniform; the value must be of the bound type. */
	public void set(Object value) {
		if (value != null && !type.isInstance(value)) {
			throw new IllegalArgumentException(name + ": " + value.getClass().getSimpleName() + " is not a "
					+ type.getSimpleName());
		}
		shaders.setUniform(appearance, name, value);
	}
}
