package unnamed;

/** Process ids, as the lock files of the running instances are named. */
public final class ProcessIds {
	private ProcessIds() {
	}

	/** The id of this process. */
	public static String current() {
		return String.valueOf(ProcessHandle.current().pid());
	}

	/** Whether the process {@code id} runs; a name that is no process id names none. */
	public static boolean isRunning(final String id) {
		try {
			return ProcessHandle.of(Long.parseLong(id.trim())).map(ProcessHandle::isAlive).orElse(false);
		} catch (final NumberFormatException | NullPointerException e) {
			return false;
		}
	}
}
