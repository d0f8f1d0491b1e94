package unnamed;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

/**
 * Reports the reading of a source image of a {@link TileRenderer} as progress of its job: the read
 * covers {@code value} percent of the job, counted from the progress the renderer had when the read began.
 */
public class TileReadListener implements IIOReadProgressListener {

	private final TileRenderer renderer;
	private final float value;
	private final Element2<?> progress;
	private final ImageReader reader;
	private final float base;

	/**
	 * @param renderer the renderer that reads
	 * @param value the percent of the job the read covers
	 * @param progress the job (may be null)
	 * @param counter not read: the progress always counts from the renderer's progress when the read began
	 * @param reader the reader followed
	 */
	public TileReadListener(TileRenderer renderer, float value, Element2<?> progress, boolean counter, ImageReader reader) {
		this.renderer = renderer;
		this.value = value;
		this.progress = progress;
		this.reader = reader;
		this.base = renderer.progress;
	}

	@Override
	public void imageProgress(ImageReader source, float percentageDone) {
		renderer.reportProgress(progress, true, base, value * percentageDone / 100f, null);
	}

	@Override
	public void imageComplete(ImageReader source) {
		renderer.reportProgress(progress, true, base, value, null);
		renderer.incrementCounter();
	}

	@Override
	public void readAborted(ImageReader source) {
		Log.logger.warn("image read aborted: " + reader);
	}

	@Override
	public void imageStarted(ImageReader source, int imageIndex) {
		renderer.reportProgress(progress, true, base, 0f, null);
	}

	@Override
	public void sequenceStarted(ImageReader source, int minIndex) {
	}

	@Override
	public void sequenceComplete(ImageReader source) {
	}

	@Override
	public void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {
	}

	@Override
	public void thumbnailProgress(ImageReader source, float percentageDone) {
	}

	@Override
	public void thumbnailComplete(ImageReader source) {
	}
}
