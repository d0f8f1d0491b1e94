package unnamed;

/** Starts the {@link EntryFrame} program: a new session, and the frame for a new plan of it, shown. */
public class EntryFrameLauncher implements Runnable {

	@Override
	public void run() {
		final EntryFrame frame = new EntryFrame(new Session3(null), null);
		frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
