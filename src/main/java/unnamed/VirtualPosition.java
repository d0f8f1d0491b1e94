package unnamed;

import model.Position2;

/**
 * A position picked by hand on an image: the world coordinates and the image pixel they were
 * picked at.
 */
public class VirtualPosition implements Position2 {

	private final double x;
	private final double y;
	private final double z;
	private final double pixelX;
	private final double pixelY;

	public VirtualPosition(final double x, final double y, final double z, final double pixelX, final double pixelY) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.pixelX = pixelX;
		this.pixelY = pixelY;
	}

	@Override
	public double getX() {
		return x;
	}

	@Override
	public double getY() {
		return y;
	}

	@Override
	public double getZ() {
		return z;
	}

	@Override
	public double pixelX() {
		return pixelX;
	}

	@Override
	public double pixelY() {
		return pixelY;
	}
}
