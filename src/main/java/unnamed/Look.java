package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Color3f;

/** Colours and composites of the 2D overlay taken from the 3D look of the parts. */
public final class Look {

	/** composite of the marks of ordinary vertices */
	public static final Composite normalComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);
	/** composite of the mark of the selected vertex */
	public static final Composite highlightComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);

	private Look() {
	}

	/**
	 * The colour an appearance shows: its flat colour, else the diffuse colour of its material (white if it
	 * has neither), with the opacity of its transparency.
	 */
	public static Color colorOf(Appearance appearance) {
		Color3f c = new Color3f(1f, 1f, 1f);
		if (appearance != null) {
			ColoringAttributes coloring = appearance.getColoringAttributes();
			Material material = appearance.getMaterial();
			if (coloring != null) {
				coloring.getColor(c);
			} else if (material != null) {
				material.getDiffuseColor(c);
			}
		}
		float alpha = 1f;
		TransparencyAttributes transparency = appearance == null ? null : appearance.getTransparencyAttributes();
		if (transparency != null && transparency.getTransparencyMode() != TransparencyAttributes.NONE) {
			alpha = 1f - transparency.getTransparency();
		}
		return new Color(clamp(c.x), clamp(c.y), clamp(c.z), clamp(alpha));
	}

	private static float clamp(float v) {
		return CollectionUtils.clamp(v, 0f, 1f);
	}
}
