package unnamed;

import java.io.File;

/** Takes a folder dropped onto the path field of the batch image processor. */
public class FieldDropHandler implements FileDropHandler.Listener {

	private final FileSearchFrame frame;

	public FieldDropHandler(final FileSearchFrame frame) {
		this.frame = frame;
	}

	@Override
	public void filesDropped(final File[] files) {
		frame.onFilesDropped(files);
	}
}
