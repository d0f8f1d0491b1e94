package unnamed;

import java.util.List;

/**
 * The editor object of a transform ({@link TransformEditor#buildEditor}): a labelled object of a book
 * with its values as texts by key ({@link #getAttributes()}), its points and options, shown collapsed
 * or expanded.
 */
public class PanelBuilder extends Editor {

	/** type code of transform objects */
	public static final int TYPE_CODE = 3701;

	private final Application2 application;

	private final Attributes2 attributes = new Attributes2();

	private boolean expanded;

	public PanelBuilder(Application2 application, Book book) {
		this.application = application;
		setBook(book);
	}

	@Override
	public int getTypeCode() {
		return TYPE_CODE;
	}

	public Application2 getApplication() {
		return application;
	}

	/** Sets the label, marking the object as changed when {@code notify} is true. */
	public void setLabel(String label, boolean notify) {
		setLabel(label);
		if (notify) {
			setChanged(true);
		}
	}

	/** The values of the object as texts by key (the transform rows, scale and offset). */
	public Attributes2 getAttributes() {
		return attributes;
	}

	/** The object keeps exactly these points; marked as changed when {@code notify} is true. */
	public void setItems(List<EditorItem> items, boolean notify) {
		applyModelData(items, notify);
	}

	/** Shows the object expanded. */
	public void expand() {
		expanded = true;
	}
}
