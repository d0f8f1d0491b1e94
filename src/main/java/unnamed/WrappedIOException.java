package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Carries an {@link IOException} out of a stream operation; {@link #getCause()} gives it back. */
public class WrappedIOException extends UncheckedIOException {

	private static final long serialVersionUID = 1L;

	public WrappedIOException(IOException cause) {
		super(cause.getMessage(), cause);
	}
}
