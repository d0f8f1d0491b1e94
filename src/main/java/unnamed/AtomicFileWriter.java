package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Writes a file through a temporary file in the same folder: the header first, then what is written
 * to the stream. Closing moves the temporary file over the target, so the target is never left half written.
 */
public class AtomicFileWriter extends OutputStream {

	private final Path target;
	private final Path temp;
	private final CopyOption[] options;
	private final OutputStream out;
	private boolean closed;

	/**
	 * @param target the file to write
	 * @param header bytes written first (may be null)
	 * @param options how the target is replaced (may be null)
	 */
	public AtomicFileWriter(File target, byte[] header, CopyOption[] options) throws IOException {
		this.target = target.toPath().toAbsolutePath();
		this.options = options == null ? new CopyOption[] { StandardCopyOption.REPLACE_EXISTING } : options;
		this.temp = Files.createTempFile(this.target.getParent(), target.getName(), ".tmp");
		this.out = new BufferedOutputStream(Files.newOutputStream(temp));
		if (header != null) {
			out.write(header);
		}
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}

	/** Ends the writing and puts the written file in place of the target. */
	@Override
	public void close() throws IOException {
		if (closed) {
			return;
		}
		closed = true;
		try {
			out.close();
			Files.move(temp, target, options);
		} finally {
			Files.deleteIfExists(temp);
		}
	}
}
