package unnamed;

import java.nio.file.Path;

/**
 * Told about the progress of a load and its end.
 */
public interface LoadCallback {

	/** @param percent progress of the load of {@code file}, 0..100 */
	void progress(Path file, int percent);

	/** @param count number of points loaded from {@code file} */
	void loaded(Path file, int count);
}
