package unnamed;

import java.io.File;
import java.util.List;

/**
 * Drop target of the target field of the {@link IndexBuilderFrame}: a dropped file becomes the
 * index file to write.
 */
public class TargetDropListener extends FileListDropTarget {
	private static final long serialVersionUID = 1L;

	private final transient IndexBuilderFrame frame;

	public TargetDropListener(final IndexBuilderFrame frame) {
		this.frame = frame;
	}

	@Override
	protected void filesDropped(final List<File> files) {
		if (!files.isEmpty()) {
			frame.setTargetPath(files.get(0).getAbsolutePath(), true);
		}
	}
}
