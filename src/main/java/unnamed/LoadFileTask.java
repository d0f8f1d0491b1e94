package unnamed;

/**
 * Opens the docking window of a {@link MapEditor} whose list file is loaded, and installs its
 * keys (a {@link KeyController}); run on the event dispatch thread.
 */
public class LoadFileTask implements Runnable {

	private final MapEditor editor;

	public LoadFileTask(MapEditor editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		DockLauncher.buildWindow(editor);
		new KeyController(editor);
	}
}
