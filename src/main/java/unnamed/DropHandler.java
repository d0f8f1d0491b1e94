package unnamed;

import java.io.File;

/**
 * Files dropped on the {@link ScanImportFrame} are listed as scans to convert.
 */
public class DropHandler implements FileDropHandler.Listener {

	private final ScanImportFrame frame;

	public DropHandler(final ScanImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public void filesDropped(final File[] files) {
		frame.importFiles(files);
	}
}
