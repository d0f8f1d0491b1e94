package unnamed;

import java.io.File;
import java.util.List;

/**
 * Drop target of the source field of the {@link IndexBuilderFrame}: a dropped folder becomes the
 * source root of the index.
 */
public class SourceDropListener extends FileListDropTarget {
	private static final long serialVersionUID = 1L;

	private final transient IndexBuilderFrame frame;

	public SourceDropListener(final IndexBuilderFrame frame) {
		this.frame = frame;
	}

	@Override
	protected void filesDropped(final List<File> files) {
		for (final File file : files) {
			if (file.isDirectory()) {
				frame.loadSource(file.getAbsolutePath());
				break;
			}
		}
	}
}
