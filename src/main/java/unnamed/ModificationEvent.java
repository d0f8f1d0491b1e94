package unnamed;

import java.util.EventObject;

/**
 * Modification of a document or of one of its items, as told to {@link PanelListener}s: what changed
 * ({@link ChangeKind}), whether the change stays local to its source, and the item edited (if any).
 */
public class ModificationEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final ChangeKind kind;
	private final boolean local;
	private final Editor editor;

	public ModificationEvent(Object source, ChangeKind kind, boolean local, Editor editor) {
		super(source);
		this.kind = kind;
		this.local = local;
		this.editor = editor;
	}

	public ChangeKind getKind() {
		return kind;
	}

	/** True when the change was made by the source itself and needs no redraw elsewhere. */
	public boolean isLocal() {
		return local;
	}

	public Editor getEditor() {
		return editor;
	}
}
