package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The pairs found by the file match window: a check box (whether the pair is saved), then source,
 * source image, output and output image. Only the check box can be edited.
 */
public class ResultTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	public ResultTableModel(final FileMatchWindow window, final Object[][] rows, final String[] columns) {
		super(rows, columns);
	}

	@Override
	public Class<?> getColumnClass(final int column) {
		return column == 0 ? Boolean.class : Object.class;
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		return column == 0;
	}
}
