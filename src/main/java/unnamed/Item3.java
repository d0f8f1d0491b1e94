package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Matrix42;

/**
 * A camera sequence of a scene: named list of keyframes, played from a start
 * frame, placed by an origin matrix, with its own transform and camera mode.
 */
public class Item3 {

	private final Scene2 scene;
	private String name;
	private String description;
	private int startFrame;
	private final Matrix42 origin;
	private Matrix42 transform;
	private CameraMode mode;
	private final List<Keyframe> keyframes = new ArrayList<>();

	/**
	 * @param scene the scene the camera moves in
	 * @param name name of the sequence
	 * @param description free text
	 * @param startFrame frame at which the sequence starts
	 * @param origin placement of the sequence in the scene
	 */
	public Item3(Scene2 scene, String name, String description, int startFrame, Matrix42 origin) {
		this.scene = scene;
		this.name = name;
		this.description = description;
		this.startFrame = startFrame;
		this.origin = origin;
	}

	public Scene2 getScene() {
		return scene;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public Matrix42 getOrigin() {
		return origin;
	}

	public Matrix42 getTransform() {
		return transform;
	}

	public void setTransform(Matrix42 transform) {
		this.transform = transform;
	}

	public CameraMode getMode() {
		return mode;
	}

	public void setMode(CameraMode mode) {
		this.mode = mode;
	}

	/** @return the keyframes in playing order */
	public List<Keyframe> getKeyframes() {
		return Collections.unmodifiableList(keyframes);
	}

	/** Appends keyframes at the end of the sequence. */
	public void addKeyframes(List<? extends Keyframe> added) {
		keyframes.addAll(added);
	}

	@Override
	public String toString() {
		return name;
	}
}
