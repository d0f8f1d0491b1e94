package unnamed;

import java.util.ArrayList;
import java.util.List;

import model.Matrix4;

/**
 * A transform that can be edited as an object: a label, a 4x4 matrix (identity at start), the points
 * that go with it and its options. A subclass builds the editor object that shows the transform in a
 * book ({@link #buildEditor}); {@link ScaleOffsetEditor} adds scale and offset.
 */
public abstract class TransformEditor {

	/** The name shown for the transform. */
	protected String label;

	/** The transform. */
	protected Matrix4 matrix = new Matrix4();

	/** The points of the transform. */
	protected List<EditorItem> items = new ArrayList<>();

	/** The options of the transform (none at start). */
	protected Options options;

	protected TransformEditor(String label) {
		this.label = label;
		matrix.setIdentity();
	}

	/**
	 * Builds the editor object of this transform.
	 *
	 * @param flagA       a flag of the caller, passed on to the builder
	 * @param application the application the object belongs to
	 * @param book        the book the object is shown in
	 * @param flagB       true to show the object expanded
	 * @param flagC       a flag of the caller, passed on to the builder
	 */
	protected abstract Editor buildEditor(boolean flagA, Application2 application, Book book, boolean flagB,
			boolean flagC);

	public String getLabel() {
		return label;
	}

	public Matrix4 getMatrix() {
		return matrix;
	}

	public List<EditorItem> getItems() {
		return items;
	}

	public Options getOptions() {
		return options;
	}

	public void setOptions(Options options) {
		this.options = options;
	}
}
