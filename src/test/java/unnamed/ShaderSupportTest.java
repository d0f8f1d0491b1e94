/*
 * Checks how ShaderSupport converts Java values to uniform types and how a uniform lives on an
 * appearance. setUniform gives a value, a typed binding then overrides it, and reset restores the
 * value that was set.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;

import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ShaderAttributeValue;
import org.junit.jupiter.api.Test;

import model.Point3;

class ShaderSupportTest {

	@Test
	void convertsValuesToUniformTypes() {
		// Booleans become the ints 1 and 0, doubles become floats, and a Color becomes a Point3 of
		// components scaled to 0..1, so red gives x = 1 and y = 0.
		assertEquals(1, ShaderSupport.toUniform(true));
		assertEquals(0, ShaderSupport.toUniform(false));
		assertEquals(0.5f, ShaderSupport.toUniform(0.5d));
		Point3 c = (Point3) ShaderSupport.toUniform(Color.RED);
		assertEquals(1f, c.x, 1e-6);
		assertEquals(0f, c.y, 1e-6);
	}

	@Test
	void setsBindsAndResetsUniforms() {
		ShaderSupport shaders = new ShaderSupport("none");
		ShaderAppearance appearance = shaders.createAppearance(null);
		shaders.setUniform(appearance, "size", 1f);
		AttributeBinding size = shaders.bind(appearance, "size", Float.class);
		size.set(3f);
		ShaderAttributeValue value = (ShaderAttributeValue) appearance.getShaderAttributeSet().get("size");
		assertEquals(3f, value.getValue());
		// reset brings back 1, the value from setUniform, not 3, the value set through the
		// binding.
		shaders.reset(appearance);
		assertEquals(1f, value.getValue());
		// A binding made for Float rejects an Integer with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> size.set(2));
	}
}
