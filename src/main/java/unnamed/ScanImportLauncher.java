package unnamed;

/** Starts the {@link ScanImportFrame} program: creates the frame and shows it. */
public class ScanImportLauncher implements Runnable {

	@Override
	public void run() {
		new ScanImportFrame().frame.setVisible(true);
	}
}
