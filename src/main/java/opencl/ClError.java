package opencl;

/**
 * An OpenCL call that failed (a device error, memory that could not be allocated, a kernel that could
 * not be set up), with the OpenCL error code when there is one.
 */
public class ClError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** The OpenCL error code, 0 when there is none. */
	private final int errorCode;

	public ClError(String message) {
		this(message, 0, null);
	}

	public ClError(String message, int errorCode, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}
}
