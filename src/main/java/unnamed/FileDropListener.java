package unnamed;

import java.io.File;
import java.util.List;

/**
 * Drop target of the {@link MediaPreviewDialog}: files dropped on it are added to the shown project.
 */
public class FileDropListener extends FileListDropTarget {
	private static final long serialVersionUID = 1L;

	private final transient MediaPreviewDialog dialog;

	public FileDropListener(MediaPreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected void filesDropped(List<File> files) {
		for (File file : files) {
			if (file.isFile()) {
				dialog.selectFile(file);
			}
		}
	}
}
