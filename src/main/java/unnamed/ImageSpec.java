package unnamed;

/**
 * Size an image of a part is to be produced at (in pixels).
 */
public class ImageSpec {

	public final double targetWidth;
	public final double targetHeight;

	public ImageSpec(double targetWidth, double targetHeight) {
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
	}
}
