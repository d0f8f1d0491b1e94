package unnamed;

/**
 * States of a {@link RecordingDialog}.
 */
public enum RecordState {
	READY,
	RECORDING,
	PAUSED,
	FINALIZING,
	REINITIALIZING
}
