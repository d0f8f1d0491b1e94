package unnamed;

import java.awt.image.BufferedImage;

/**
 * An image layer of a part (the picture the part was taken from).
 */
public class BaseLayer {

	private BufferedImage image;

	public BaseLayer(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}
}
