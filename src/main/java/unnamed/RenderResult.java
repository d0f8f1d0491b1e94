package unnamed;

/** Result of a step of an OpenCL render ({@link OpenClRenderer}). */
public enum RenderResult {
	/** The step worked. */
	SUCCESS,
	/** The program or a kernel could not be built. */
	COMPILE_FAILED,
	/** Device buffers could not be made or filled. */
	CREATE_BUFFERS,
	/** The renderer or its input was not ready. */
	UNPREPARED,
	/** The user cancelled. */
	ABORT,
	/** An unexpected error. */
	EXCEPTION,
	/** A kernel failed on the device. */
	OCL_KERNEL_ERROR,
	/** The step was left out (cancelled before it started). */
	SKIPPED,
	/** The mask step failed. */
	MASK,
	/** The projection of an item failed. */
	PROJECTION,
	/** The results could not be read back from the device. */
	DL_BUFFERS;

	public boolean isSuccess() {
		return this == SUCCESS;
	}
}
