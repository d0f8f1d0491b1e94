package unnamed;

import java.io.File;

/** Takes a folder dropped onto the input field of the batch converter. */
public class InputFieldDropHandler implements FileDropHandler.Listener {

	private final MainFrame5 frame;

	public InputFieldDropHandler(final MainFrame5 frame) {
		this.frame = frame;
	}

	@Override
	public void filesDropped(final File[] files) {
		frame.onFilesDropped(files);
	}
}
