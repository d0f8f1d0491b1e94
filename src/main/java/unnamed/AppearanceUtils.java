package unnamed;

import java.awt.Color;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.vecmath.Color3f;

/** Changes of existing Java 3D appearances. */
public final class AppearanceUtils {

	private AppearanceUtils() {
	}

	/** Gives the appearance the colour: its flat colour and, if it is lit, the colours of its material. */
	public static void applyColor(Appearance appearance, Color color) {
		if (appearance == null || color == null) {
			return;
		}
		Color3f c = new Color3f(color.getRGBColorComponents(null));
		ColoringAttributes coloring = appearance.getColoringAttributes();
		if (coloring == null) {
			coloring = new ColoringAttributes();
			appearance.setColoringAttributes(coloring);
		}
		coloring.setColor(c);
		Material material = appearance.getMaterial();
		if (material != null) {
			material.setAmbientColor(c);
			material.setDiffuseColor(c);
		}
	}
}
