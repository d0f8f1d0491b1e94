package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/** The binary stream of a project archive (big-endian numbers, texts in modified UTF-8). */
public class ArchiveInput extends DataInputStream {

	public ArchiveInput(final InputStream in) {
		super(in);
	}
}
