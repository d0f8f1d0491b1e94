package unnamed;

/**
 * Builds the docking layout of a {@link MainWindow3} for an opened {@link Workspace} (on the
 * event dispatch thread).
 */
public class LayoutTask implements Runnable {

	private final MainWindow3 window;
	private final Workspace workspace;

	public LayoutTask(MainWindow3 window, Workspace workspace) {
		this.window = window;
		this.workspace = workspace;
	}

	@Override
	public void run() {
		window.buildLayout(workspace);
	}
}
