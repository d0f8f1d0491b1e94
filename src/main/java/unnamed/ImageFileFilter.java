package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Accepts folders and the files that have the extension of an {@link ImageFormat}. */
public class ImageFileFilter implements FileFilter {

	@Override
	public boolean accept(final File file) {
		return file.isDirectory() || ImageFormat.find(file.getName()) != null;
	}
}
