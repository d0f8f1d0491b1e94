package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The key frame table of a {@link CameraPathDialog}: one row selected at a time, filling its view. */
public class KeyframeTable extends JTable {

	private static final long serialVersionUID = 1L;

	private final CameraPathDialog dialog;

	public KeyframeTable(final CameraPathDialog dialog, final TableModel model) {
		super(model);
		this.dialog = dialog;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFillsViewportHeight(true);
	}

	public CameraPathDialog getDialog() {
		return dialog;
	}
}
