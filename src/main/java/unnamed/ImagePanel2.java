/*
 * Holds one image and paints it stretched over the panel's full area, writing a debug message on
 * each paint. A static mode shared by all instances is replaced by setImage while Checks is
 * active, and while no mode is set each paint flips the Checks state.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel2 extends JPanel {
	private static final long serialVersionUID = 1L;

	private BufferedImage image = null;
	private static int mode;

	
	private static final String paintMessage;
	static {
		if (modeOffset() != 0) {
			setMode(56);
		}
		char[] j = "".toCharArray();
		int f = 0;
		do {
			int slot;
			switch (f % 7) {
				case 0: slot = 55; break;
				case 1: slot = 117; break;
				case 2: slot = 115; break;
				case 3: slot = 107; break;
				case 4: slot = 95; break;
				case 5: slot = 40; break;
				default: slot = 25; break;
			}
			j[f] = (char) (j[f] ^ (31 ^ slot));
			f++;
		} while (f < j.length);
		paintMessage = new String(j).intern();
	}

	public void setImage(BufferedImage value) {
		int mode=modeOffset();
		this.image = value;
		if (Checks.isActive())
		{
			// The local holds the offset, not the mode: with no mode set it is 9, so 10 is stored;
			// after that 1.
			mode++;
			setMode(mode);
		}
	}
	

	@Override
	public void paintComponent(Graphics g) {
		int mode=modeOffset();
		super.paintComponent(g);

		Log.logger.debug(paintMessage);
		if (image != null) {
			int width = getWidth();
			int height = getHeight();
			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight();
			// Maps the whole image onto the whole panel, so it scales without keeping the aspect
			// ratio.
			g.drawImage(image, 0, 0, width, height, 0, 0, imageWidth,
					imageHeight, null);
		}
		
		if (mode!=0)
		{
			Checks.setState(!Checks.getState());
		}
	}

	/**
	 * @param i the mode to set
	 */
	public static void setMode(int i) {
		ImagePanel2.mode = i;
	}

	/**
	 * @return the mode
	 */
	public static int getMode() {
		return mode;
	}
	
	// Returns 9 while no mode is set, else 0.
	public static int modeOffset()
	{
		if (getMode() == 0)
		{
			return 9;
		}
		return 0;
	}
}
