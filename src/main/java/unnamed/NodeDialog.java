/*
 * Shows one node's values in a non-modal dialog. The dialog holds a read-only two-column table of
 * label and value, with an OK button that disposes it. The constructor only sets the title and
 * builds the empty table. Each call to display clears the rows and fills them from the node as it
 * stands then.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the values of a node (name, kind, type, status, description, comment, label, detail) in a table.
 */
public class NodeDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final TreeNode node;
	/**
	 * Every cell refuses edits, so the table only shows values; the header is removed in the
	 * constructor.
	 */
	private final DefaultTableModel model = new DefaultTableModel(new Object[] { "", "" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public NodeDialog(TreeNode node) {
		this.node = node;
		setModal(false);
		setTitle(node.getDisplayName());
		JTable table = new JTable(model);
		table.setTableHeader(null);
		JPanel content = new JPanel(new BorderLayout(6, 6));
		content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		content.add(new JScrollPane(table), BorderLayout.CENTER);
		JButton close = new JButton(Messages.get("ok"));
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(close);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		setSize(420, 320);
	}

	/** Fills the table with the node's current values. */
	public void display() {
		// Clearing first lets display run again without repeating rows.
		model.setRowCount(0);
		add("name", node.getName());
		add("kind", node.getKind());
		add("type", node.getType());
		// String.valueOf turns the status into the text that add expects.
		add("status", String.valueOf(node.getStatus()));
		add("description", node.getDescription());
		add("comment", node.getComment());
		add("label", node.getLabel());
		add("detail", node.getDetail());
	}

	private void add(String key, String value) {
		// The key is shown through Messages.get, and a null value shows as an empty cell.
		model.addRow(new Object[] { Messages.get(key), value == null ? "" : value });
	}
}
