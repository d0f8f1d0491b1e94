package unnamed;

/** Starts the {@link FilePairFrame} program: creates the frame and shows it. */
public class FrameLauncher implements Runnable {

	@Override
	public void run() {
		new FilePairFrame().setVisible(true);
	}
}
