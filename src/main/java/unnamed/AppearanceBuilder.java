/*
 * Builds appearances in two steps: buildKey flattens everything an appearance depends on into one
 * text of eight fields joined by SEP, and buildAppearance splits that text again and composes an
 * Appearance from it and the attributes stored per target. The two methods must keep the same
 * field order: state, target, view, selection flag, precedence, colour, filter flag, frozen flag.
 * buildAppearance reads every field but view (2) and precedence (4), which only keep keys apart.
 * The class holds no state.
 */
package unnamed;

import java.awt.Color;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TransparencyAttributes;

import model.Point3;

/**
 * Builds the Java 3D appearances of {@link AppearanceFactory}: a key names everything an appearance depends on
 * (state, target, view, selection, precedence, colour, filter, frozen), and the appearance is composed from the
 * key and the attributes stored per target.
 */
public final class AppearanceBuilder {
	/**
	 * clean replaces this character in every text field, so splitting a key always gives exactly
	 * eight fields.
	 */
	private static final char SEP = '|';
	/** how much darker a frozen item is drawn */
	static final float FROZEN_FACTOR = 0.5f;

	private AppearanceBuilder() {
	}

	/**
	 * The key of an appearance. A target for which no attributes are stored is written as empty, so that all
	 * such targets share their appearances.
	 */
	public static String buildKey(ItemState state, String target, String view, boolean partOfSelectedItem,
			String precedence, Color startColor, Filter filter, boolean frozen,
			Map<String, TransparencyAttributes> transparency, Map<String, PolygonAttributes> polygons,
			Map<String, LineAttributes> lines, Map<String, PointAttributes> points, Map<String, Material> materials) {
		String t = target == null ? "" : target;
		// A target counts as known when any stored map or the primary colours have an entry for
		// it.
		boolean known = transparency.containsKey(t) || polygons.containsKey(t) || lines.containsKey(t)
				|| points.containsKey(t) || materials.containsKey(t) || AppearanceFactory.primaryVectors.containsKey(t);
		// getRGB includes alpha, so the key keeps the colour's transparency.
		Color c = startColor == null ? AppearanceFactory.yellowColor : startColor;
		return new StringBuilder().append(state == null ? ItemState.UNSELECTED.name() : state.name()).append(SEP)
				.append(clean(known ? t : "")).append(SEP).append(clean(view)).append(SEP).append(partOfSelectedItem)
				.append(SEP).append(clean(precedence)).append(SEP).append(c.getRGB()).append(SEP)
				.append(filter != null && filter.isEnabled()).append(SEP).append(frozen).toString();
	}

	private static String clean(String s) {
		return s == null ? "" : s.replace(SEP, '_');
	}

	/** Composes the appearance named by a key made by {@link #buildKey}. */
	public static Appearance buildAppearance(String key, Map<String, TransparencyAttributes> transparency,
			Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines,
			Map<String, PointAttributes> points, Map<String, Material> materials, LineAttributes defaultLines,
			RenderingAttributes rendering, float baseSize, float mediumSize, float largeSize, float shininess) {
		// A limit of -1 keeps every empty field, such as the empty target of an unknown one, so
		// the indexes match buildKey's order.
		String[] f = key.split("\\|", -1);
		ItemState state = ItemState.valueOf(f[0]);
		String target = f[1];
		boolean partOfSelectedItem = Boolean.parseBoolean(f[3]);
		// The ARGB value can be negative; parseInt reads its sign, and the true flag keeps the
		// alpha byte.
		Color startColor = new Color(Integer.parseInt(f[5]), true);
		boolean filterEnabled = Boolean.parseBoolean(f[6]);
		boolean frozen = Boolean.parseBoolean(f[7]);

		Appearance appearance = new Appearance();

		Material material = materials.get(target);
		if (material != null) {
			// A copy, so that darkening a frozen item does not change the stored material that
			// other appearances share.
			material = (Material) material.cloneNodeComponent(true);
		} else {
			Point3 col;
			if (state == ItemState.SELECTED || state == ItemState.SELECTED_VERTEX) {
				col = new Point3(AppearanceFactory.selectedVector.x, AppearanceFactory.selectedVector.y, AppearanceFactory.selectedVector.z);
			} else if (partOfSelectedItem) {
				col = AppearanceFactory.resolveTertiaryVector(state, state == ItemState.HOVERED, target, startColor,
						new Filter(filterEnabled, 1.0, 0));
			} else {
				col = AppearanceFactory.resolvePrimaryVector(state, target, startColor, null);
			}
			if (state == ItemState.HOVERED) {
				// Hovering lightens each channel by 0.25, capped at 1: 0.5 becomes 0.75, and 0.9
				// becomes 1.0.
				col = new Point3(Math.min(1f, col.x + 0.25f), Math.min(1f, col.y + 0.25f), Math.min(1f, col.z + 0.25f));
			}
			material = AppearanceFactory.createMaterialWithShininess(col, shininess);
		}
		if (frozen) {
			Point3 diffuse = new Point3();
			material.getDiffuseColor(diffuse);
			// A frozen item's diffuse colour is halved, whether its material is stored or
			// computed: 0.8 becomes 0.4.
			diffuse.scale(FROZEN_FACTOR);
			material.setDiffuseColor(diffuse);
		}
		appearance.setMaterial(material);

		LineAttributes line = lines.get(target);
		appearance.setLineAttributes(line != null ? line : defaultLines);

		PointAttributes point = points.get(target);
		if (point == null) {
			// Selected items get the large point size, hovered ones the medium size, and all
			// others the base size.
			float size = state == ItemState.SELECTED || state == ItemState.SELECTED_VERTEX ? largeSize
					: state == ItemState.HOVERED ? mediumSize : baseSize;
			point = new PointAttributes(size, true);
		}
		appearance.setPointAttributes(point);

		PolygonAttributes polygon = polygons.get(target);
		if (polygon == null) {
			polygon = new PolygonAttributes();
			// With the filter on, back faces are culled; otherwise both sides are drawn.
			polygon.setCullFace(filterEnabled ? PolygonAttributes.CULL_BACK : PolygonAttributes.CULL_NONE);
		}
		appearance.setPolygonAttributes(polygon);

		// Stored attributes are set as they are, not copied, so every appearance of a target
		// shares them.
		TransparencyAttributes ta = transparency.get(target);
		if (ta != null) {
			appearance.setTransparencyAttributes(ta);
		}
		if (rendering != null) {
			appearance.setRenderingAttributes(rendering);
		}
		return appearance;
	}
}
