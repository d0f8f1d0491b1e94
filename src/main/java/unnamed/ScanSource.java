package unnamed;

import java.io.File;

/**
 * A scan file opened as an input of an indexing job (see {@link EncoderSettings#audioFiles}).
 */
public interface ScanSource {

	/** The file. */
	File getFile();
}
