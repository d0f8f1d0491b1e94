package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Accepts folders and the files that have the extension of an {@link ImageFormat}. */
public class ImageFileFilter implements FileFilter {

	@Override
	public boolean accept(final File file) {
		if (file.isDirectory()) {
			return true;
		}
		for (ImageFormat format : ImageFormat.values()) {
			if (format.matches(file.getName())) {
				return true;
			}
		}
		return false;
	}
}
