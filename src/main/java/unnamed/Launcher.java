package unnamed;

/** Starts the {@link BaseFrame} program: builds the frame with all its panels and shows it. */
public class Launcher implements Runnable {

	@Override
	public void run() {
		final BaseFrame frame = new BaseFrame("",
				(byte) (BaseFrame.FLAG_TOP | BaseFrame.FLAG_MIDDLE | BaseFrame.FLAG_BOTTOM));
		frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		frame.build();
		frame.pack();
		frame.setVisible(true);
	}
}
