package unnamed;

import java.io.File;

/**
 * A folder dropped on the path row of the {@link ExportFrame} becomes the tree folder and is
 * loaded.
 */
public class PathDropListener implements FileDropHandler.Listener {

	private final ExportFrame frame;

	public PathDropListener(final ExportFrame frame) {
		this.frame = frame;
	}

	@Override
	public void filesDropped(final File[] files) {
		if (files.length > 0 && files[0].exists()) {
			frame.pathField.setText(files[0].getAbsolutePath());
			frame.validatePath(frame.pathField, frame.pathLabel);
		}
	}
}
