package unnamed;

import java.io.File;

/**
 * A file or folder dropped on the settings panel of the {@link ExportFrame}: the tree folder
 * (the folder itself, or the folder of a dropped file such as its settings file) is loaded.
 */
public class SettingsDropListener implements FileDropHandler.Listener {

	private final ExportFrame frame;

	public SettingsDropListener(final ExportFrame frame) {
		this.frame = frame;
	}

	@Override
	public void filesDropped(final File[] files) {
		if (files.length == 0 || !files[0].exists()) {
			return;
		}
		final File folder = files[0].isDirectory() ? files[0] : files[0].getAbsoluteFile().getParentFile();
		frame.pathField.setText(folder.getAbsolutePath());
		frame.validatePath(frame.pathField, frame.pathLabel);
	}
}
