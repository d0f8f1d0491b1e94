package unnamed;

/** Starts the {@link RotationEditor} program: creates the frame and shows it. */
public class LaunchTask implements Runnable {

	@Override
	public void run() {
		new RotationEditor().setVisible(true);
	}
}
