/*
 * Shows the figures of a StatsSource as name and value rows of a read-only table; refresh()
 * rebuilds the rows from a fresh getStatistics() map, and it runs once at construction, each time
 * the panel is shown and on each press of the button below the table.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The statistics tab: a table of the figures of a {@link StatsSource}, read again when shown or on
 * request.
 */
public class StatsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final transient StatsSource source;
	/**
	 * Two columns with empty names; cells can't be edited.
	 */
	private final DefaultTableModel model = new DefaultTableModel(new Object[] { "", "" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public StatsPanel(StatsSource source) {
		super(new BorderLayout());
		this.source = source;
		JTable table = new JTable(model);
		// The column names are empty, so the header is dropped.
		table.setTableHeader(null);
		add(new JScrollPane(table), BorderLayout.CENTER);
		JButton refresh = new JButton("\u21bb");
		refresh.addActionListener(e -> refresh());
		add(refresh, BorderLayout.SOUTH);
		addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentShown(java.awt.event.ComponentEvent e) {
				refresh();
			}
		});
		refresh();
	}

	/** Reads the figures again. */
	public void refresh() {
		// Clearing first keeps each refresh from appending duplicate rows; rows follow the map's
		// iteration order.
		model.setRowCount(0);
		for (Map.Entry<String, String> entry : source.getStatistics().entrySet()) {
			model.addRow(new Object[] { entry.getKey(), entry.getValue() });
		}
	}
}
