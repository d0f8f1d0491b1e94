package unnamed;

import files.FillStyle;

/**
 * How the special shape of a part (the frame drawn around a planar part) is rendered: scale factors along
 * the axes (x, y, z, w), draw mode, fill and outline, visibility and material.
 */
public class RenderAttributes {

	private double x = 1.0;
	private double y = 1.0;
	private double z = 1.0;
	private double w = 1.0;
	private int mode;

	public boolean filled;
	public boolean outlined = true;
	public FillStyle fillStyle = FillStyle.STANDARD;
	public boolean enabled = true;
	public boolean visible = true;
	public float opacity = 1.0f;
	public float shininess;
	public boolean highlight;
	/** Offset of the shape along the normal of the part. */
	public double offset;

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public void setW(double w) {
		this.w = w;
	}

	/** Draw mode: 0 points, 1 lines, 2 faces. */
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
