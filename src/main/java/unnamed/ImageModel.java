package unnamed;

import java.awt.image.BufferedImage;

/**
 * The image of an import (loaded from a file or rendered as a preview) and the state of the job that made it.
 */
public class ImageModel {
	private BufferedImage image;
	private JobStatus status;

	private ImageModel(JobStatus status) {
		this.status = status;
	}

	public static ImageModel create(JobStatus status) {
		return new ImageModel(status);
	}

	public boolean hasImage() {
		return image != null;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public JobStatus getStatus() {
		return status;
	}

	public void setStatus(JobStatus status) {
		this.status = status;
	}
}
