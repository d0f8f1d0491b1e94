package unnamed;

import java.io.File;
import java.util.List;

/**
 * Takes a file dropped on the path field of {@link ImportDialog2}: its path is put in the field.
 */
public class ImportDropTarget extends FileListDropTarget {
	private static final long serialVersionUID = 1L;

	private final transient ImportDialog2 dialog;

	public ImportDropTarget(ImportDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	protected void filesDropped(List<File> files) {
		if (!files.isEmpty() && dialog.pathField != null) {
			dialog.pathField.setText(files.get(0).getAbsolutePath());
		}
	}

	@Override
	protected void dropFailed(Exception e) {
		Log.logger.warn("drop: " + e);
	}
}
