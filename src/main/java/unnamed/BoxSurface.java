package unnamed;

import java.awt.Color;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3f;

import model.Point32;

/**
 * The box body of a rectangular planar part: a {@link ModeHandler} box whose closed faces are drawn in the
 * 3D views.
 */
public class BoxSurface extends ModeHandler {

	/** corner indices (see {@link ModeHandler#getCorners()}) of the faces -u, +u, -v, +v, -w, +w */
	static final int[][] FACES = { { 0, 4, 6, 2 }, { 1, 3, 7, 5 }, { 0, 1, 5, 4 }, { 2, 6, 7, 3 }, { 0, 2, 3, 1 },
			{ 4, 5, 7, 6 } };

	private final Object owner;
	private final double unitScale;
	private final TreeNode part;

	/**
	 * @param owner the object the body belongs to
	 * @param book the book (null: that of the part)
	 * @param unitScale scale of the model units of the part
	 * @param part the part whose body this is
	 */
	public BoxSurface(Object owner, Book book, double unitScale, TreeNode part) {
		this.owner = owner;
		this.unitScale = unitScale;
		this.part = part;
		setBook(book != null ? book : part != null ? part.getBook() : null);
	}

	public Object getOwner() {
		return owner;
	}

	public double getUnitScale() {
		return unitScale;
	}

	/** The closed faces of the box as lit quads in its colour. */
	@Override
	public Shape render(Filter filter, TreeNode owner) {
		RenderNode node = new RenderNode();
		if (!isEnabled()) {
			return new Shape(node);
		}
		Point32[] corners = getCorners();
		int closed = 0;
		for (int face = 0; face < 6; face++) {
			if (isFaceClosed(face)) {
				closed++;
			}
		}
		if (closed > 0) {
			QuadArray quads = new QuadArray(4 * closed, GeometryArray.COORDINATES);
			int k = 0;
			for (int face = 0; face < 6; face++) {
				if (!isFaceClosed(face)) {
					continue;
				}
				for (int index : FACES[face]) {
					Point32 c = corners[index];
					quads.setCoordinate(k++, new Point3f((float) c.x, (float) c.y, (float) c.z));
				}
			}
			node.addChild(new Shape3D(quads, bodyAppearance(getColor())));
		}
		return new Shape(node);
	}

	/** An appearance of the colour (grey if none) showing both faces. */
	static Appearance bodyAppearance(Color color) {
		Appearance appearance = new Appearance();
		Color3f c = new Color3f((color != null ? color : Color.LIGHT_GRAY).getRGBColorComponents(null));
		Material material = new Material();
		material.setAmbientColor(c);
		material.setDiffuseColor(c);
		appearance.setMaterial(material);
		PolygonAttributes polygon = new PolygonAttributes();
		polygon.setCullFace(PolygonAttributes.CULL_NONE);
		polygon.setBackFaceNormalFlip(true);
		appearance.setPolygonAttributes(polygon);
		org.jogamp.java3d.ColoringAttributes coloring = new org.jogamp.java3d.ColoringAttributes();
		coloring.setColor(c);
		appearance.setColoringAttributes(coloring);
		return appearance;
	}
}
