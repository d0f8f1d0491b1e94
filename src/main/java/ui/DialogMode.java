package ui;

import unnamed.FlowFlags;

/**
 * What a coordinate transfer dialog ({@link TransferDialog}) is opened for: an import, an export or free
 * editing of an object. The static members give the shared flow counter and a flag of the dialogs.
 */
public enum DialogMode {
	IMPORT,
	EXPORT,
	FREE;

	private static volatile int flag;

	/** @return the first counter of the shared flow state */
	public static int getCounter() {
		return FlowFlags.primary();
	}

	/** @return the flag of the transfer dialogs */
	public static int getFlag() {
		return flag;
	}

	public static void setFlag(int value) {
		flag = value;
	}
}
