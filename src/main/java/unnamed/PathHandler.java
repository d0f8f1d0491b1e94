package unnamed;

import java.io.File;

/** Takes a path given as text; as a drop listener, it takes the path of the first dropped file. */
@FunctionalInterface
public interface PathHandler extends FileDropHandler.Listener {

	void handlePath(String path);

	@Override
	default void filesDropped(final File[] files) {
		handlePath(files[0].getAbsolutePath());
	}
}
