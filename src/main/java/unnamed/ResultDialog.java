/*
 * Builds a modal dialog centred on its owner, with the message on top, the log's key and text
 * pairs as rows of a read-only two-column table without a header, and one button that disposes the
 * dialog. The settings key is kept and also set as the component's name.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the result of a load: a message and the entries of its log (key and text) in a table.
 */
public class ResultDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private String settingsKey;

	public ResultDialog(String title, String message, List<Map.Entry<String, String>> entries, Frame owner) {
		super(owner, title, true);
		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(new JLabel(message), BorderLayout.NORTH);
		// Both column titles are empty because the header is removed below; no cell can be edited,
		// so the log cannot be changed in place.
		DefaultTableModel model = new DefaultTableModel(new Object[] { "", "" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// Rows keep the order of the list, and an empty list gives an empty table.
		for (Map.Entry<String, String> e : entries) {
			model.addRow(new Object[] { e.getKey(), e.getValue() });
		}
		JTable table = new JTable(model);
		table.setTableHeader(null);
		content.add(new JScrollPane(table), BorderLayout.CENTER);
		JButton close = new JButton(Messages.get("ok"));
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(close);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// The size is set before centring, so that the centring uses the final size.
		setSize(500, 400);
		setLocationRelativeTo(owner);
	}

	/** Key under which the dialog's size and place are kept. */
	public void setSettingsKey(String key) {
		this.settingsKey = key;
		setName(key);
	}
}
