package unnamed;

import java.awt.image.BufferedImage;

/**
 * What a render step hands to the next: the image rendered into and the result so far. An outcome is
 * ready for the next step when its result is {@link RenderResult#SUCCESS} and it has an image.
 */
public final class RenderOutcome {

	private final BufferedImage image;

	private final RenderResult result;

	private RenderOutcome(BufferedImage image, RenderResult result) {
		this.image = image;
		this.result = result;
	}

	/** A new render into the image, not yet prepared. */
	public static RenderOutcome forImage(BufferedImage image) {
		return new RenderOutcome(image, RenderResult.UNPREPARED);
	}

	/** An outcome with only a result (no image): the end of a render that failed or stopped. */
	public static RenderOutcome of(RenderResult result) {
		return new RenderOutcome(null, result);
	}

	/** The same image with another result. */
	public RenderOutcome with(RenderResult newResult) {
		return new RenderOutcome(image, newResult);
	}

	public BufferedImage getImage() {
		return image;
	}

	public RenderResult getResult() {
		return result;
	}

	/** Whether the next step may run: the last step worked and there is an image. */
	public boolean isReady() {
		return result == RenderResult.SUCCESS && image != null;
	}

	@Override
	public String toString() {
		return result + (image == null ? "" : " " + image.getWidth() + "x" + image.getHeight());
	}
}
