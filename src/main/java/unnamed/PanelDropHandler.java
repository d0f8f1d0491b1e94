package unnamed;

import java.io.File;

/** Takes a folder dropped onto the search panel of the batch image processor. */
public class PanelDropHandler implements FileDropHandler.Listener {

	private final FileSearchFrame frame;

	public PanelDropHandler(final FileSearchFrame frame) {
		this.frame = frame;
	}

	@Override
	public void filesDropped(final File[] files) {
		frame.onFilesDropped(files);
	}
}
