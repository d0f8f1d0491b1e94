package unnamed;

/**
 * How the camera of a path ({@link Item3}) moves: along the key frames of the sequencer, or freely.
 */
public enum CameraMode {
	Sequenceur_Camera, Free_Camera;
}
