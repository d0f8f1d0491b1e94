package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of the key frame table of a {@link CameraPathDialog}: one row of texts per key frame
 * (location, name, position, rotation, field of view, action, animation, event); the cells are shown,
 * not edited.
 */
public class KeyframeTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	private final CameraPathDialog dialog;

	public KeyframeTableModel(final CameraPathDialog dialog, final Object[][] data, final Object[] columnNames) {
		super(data, columnNames);
		this.dialog = dialog;
	}

	public CameraPathDialog getDialog() {
		return dialog;
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		return false;
	}
}
