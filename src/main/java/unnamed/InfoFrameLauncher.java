package unnamed;

/** Starts the {@link InfoFrame} program: creates the message window and shows it. */
public class InfoFrameLauncher implements Runnable {

	@Override
	public void run() {
		final InfoFrame frame = new InfoFrame();
		frame.setVisible(true);
	}
}
