package unnamed;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.GLSLShaderProgram;
import org.jogamp.java3d.Shader;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ShaderAttributeSet;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.java3d.SourceCodeShader;
import org.jogamp.vecmath.Tuple3d;

import model.Point3;

/**
 * The GLSL shader appearances of one shader program (its sources {@code /shaders/<name>.vert} and
 * {@code .frag} on the class path) and their uniforms, for {@link AppearanceFactory#forShader}.
 */
final class ShaderSupport {
	private final String shaderName;
	/** first value given to each uniform, restored by {@link #reset} */
	private final Map<String, Object> initialValues = new LinkedHashMap<>();

	ShaderSupport(String shaderName) {
		this.shaderName = shaderName;
	}

	/**
	 * A shader appearance with the program (when its sources are found and the canvas, if given, runs GLSL)
	 * and an empty uniform set.
	 */
	ShaderAppearance createAppearance(Canvas3D canvas) {
		ShaderAppearance appearance = new ShaderAppearance();
		appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_READ);
		appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_WRITE);
		appearance.setCapability(Appearance.ALLOW_POINT_ATTRIBUTES_WRITE);
		String vertex = readSource(".vert");
		String fragment = readSource(".frag");
		boolean glsl = canvas == null || Boolean.TRUE.equals(canvas.queryProperties().get("shadingLanguageGLSL"));
		if (glsl && vertex != null && fragment != null) {
			GLSLShaderProgram program = new GLSLShaderProgram();
			program.setShaders(new Shader[] {
					new SourceCodeShader(Shader.SHADING_LANGUAGE_GLSL, Shader.SHADER_TYPE_VERTEX, vertex),
					new SourceCodeShader(Shader.SHADING_LANGUAGE_GLSL, Shader.SHADER_TYPE_FRAGMENT, fragment) });
			appearance.setShaderProgram(program);
		}
		appearance.setShaderAttributeSet(newAttributeSet());
		return appearance;
	}

	private static ShaderAttributeSet newAttributeSet() {
		ShaderAttributeSet set = new ShaderAttributeSet();
		set.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_READ);
		set.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_WRITE);
		return set;
	}

	private String readSource(String extension) {
		if (shaderName == null) {
			return null;
		}
		try (InputStream in = ShaderSupport.class.getResourceAsStream("/shaders/" + shaderName + extension)) {
			return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.logger.warn("shader source " + shaderName + extension + ": " + e.getMessage());
			return null;
		}
	}

	/** Sets (or adds) a uniform of the appearance; booleans become 0/1, doubles floats, colours vectors. */
	void setUniform(ShaderAppearance appearance, String name, Object value) {
		if (appearance == null || name == null) {
			return;
		}
		Object v = toUniform(value);
		initialValues.putIfAbsent(name, v);
		ShaderAttributeSet set = appearance.getShaderAttributeSet();
		if (set == null) {
			set = newAttributeSet();
			appearance.setShaderAttributeSet(set);
		}
		Object current = set.get(name);
		if (current instanceof ShaderAttributeValue) {
			((ShaderAttributeValue) current).setValue(v);
		} else {
			ShaderAttributeValue attribute = new ShaderAttributeValue(name, v);
			attribute.setCapability(ShaderAttributeValue.ALLOW_VALUE_WRITE);
			set.put(attribute);
		}
	}

	AttributeBinding bind(ShaderAppearance appearance, String name, Class<?> type) {
		return new AttributeBinding(this, appearance, name, type);
	}

	/** Gives every uniform set so far its first value again. */
	void reset(ShaderAppearance appearance) {
		for (Map.Entry<String, Object> e : initialValues.entrySet()) {
			setUniform(appearance, e.getKey(), e.getValue());
		}
	}

	/** A value as a shader uniform takes it. */
	static Object toUniform(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		if (value instanceof Double) {
			return ((Double) value).floatValue();
		}
		if (value instanceof Color) {
			return new Point3((Color) value);
		}
		if (value instanceof Tuple3d) {
			Tuple3d t = (Tuple3d) value;
			return new Point3((float) t.x, (float) t.y, (float) t.z);
		}
		return value;
	}
}
