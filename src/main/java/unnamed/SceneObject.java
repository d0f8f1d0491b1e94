package unnamed;

import java.util.List;

import model.Matrix4;
import model.Matrix42;
import model.Point32;

/**
 * An object placed in the 3D scene of a session (an item, a source of items, ...): its name, its placement
 * and transforms, its attributes and edits, and the transform operation with undoable state.
 */
public interface SceneObject {

	/** Placement of an object: its origin in world coordinates. */
	interface Placement {
		Point32 getPosition();
	}

	String getName();

	/** The placement (local frame) of the object. */
	Placement getFrame();

	/** Transform of the object relative to its parent. */
	Matrix42 getTransform();

	/** Transform of the object in world coordinates. */
	Matrix42 getWorldTransform();

	Attributes2 getAttributes();

	/** Key under which the attributes of this kind of object are kept by its controller. */
	String getAttributeKey();

	/** The edits (named parts) of the object. */
	List<Edit> getEdits();

	/** The state needed to undo a transform (see {@link #applyTransform}). */
	Attributes2 captureState();

	/**
	 * Applies a transform to the object.
	 *
	 * @param transform the transform
	 * @param state     state captured before (restored first when given), or null
	 * @param relative  true if the transform is combined with the current one, false if it replaces it
	 * @param undoable  true if the change is recorded for undo
	 * @param commit    true if the change is final (false while the user is still adjusting)
	 */
	void applyTransform(Matrix4 transform, Attributes2 state, boolean relative, boolean undoable, boolean commit);

	/** Applies a transform as a final change (see {@link #applyTransform(Matrix4, Attributes2, boolean, boolean, boolean)}). */
	default void applyTransform(Matrix4 transform, Attributes2 state, boolean relative, boolean undoable) {
		applyTransform(transform, state, relative, undoable, true);
	}
}
