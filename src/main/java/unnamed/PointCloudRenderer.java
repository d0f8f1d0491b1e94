package unnamed;

import java.awt.image.BufferedImage;

/**
 * The OpenCL renderer of the point trees of the application's book: it draws a batch of render items into
 * an image (build the program and buffers, send the points, run the drawing kernel, read the images back).
 * The tree level drawn follows the scale of the view: one level deeper for each halving of the size a
 * pixel covers, at most {@link #MAX_LEVEL}.
 */
public class PointCloudRenderer extends OpenClRenderer {

	/** The deepest tree level drawn. */
	public static final int MAX_LEVEL = 20;

	@Override
	protected Book getCurrentTarget() {
		return AppContext.getInstance().getBook();
	}

	@Override
	protected int computeTargetLevel() {
		final double scale = getScale();
		if (!(scale > 0D) || scale >= 1D) {
			return 0;
		}
		final int level = (int) Math.floor(Math.log(1D / scale) / Math.log(2D));
		return Math.min(MAX_LEVEL, Math.max(0, level));
	}

	/** This renderer works with tree levels (level -1, the untiled legacy form, is not drawn). */
	@Override
	public boolean isLegacy() {
		return false;
	}

	/**
	 * Draws the batch into the image: the colours go to {@code image}, the second image the drawing kernel
	 * writes (its depth) to {@code output}.
	 *
	 * @param weight the most points per item to send
	 * @return the result of the first step that did not succeed, else {@link RenderResult#SUCCESS}
	 */
	public RenderResult render(BufferedImage image, BufferedImage output, RenderBatch batch, Reporter reporter,
			long weight) {
		RenderOutcome outcome = compile(getTransform(), RenderOutcome.forImage(image));
		if (outcome.isReady()) {
			outcome = runBatch(batch, reporter, weight, outcome);
		}
		if (!outcome.isReady()) {
			reset();
			return outcome.getResult();
		}
		final RenderResult result = runKernel(image, output, reporter);
		reset();
		return result;
	}
}
