package unnamed;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Set;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

/**
 * The key bindings of the numbered window actions ({@link Context3.Actions}): one row per action with the key
 * stroke that starts it (e.g. "ctrl 1"). The bindings are kept in the context under {@link #KEY_PREFIX} and
 * the number.
 */
public class BindingsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Key of a binding in the context: the prefix followed by the action number. */
	public static final String KEY_PREFIX = "binding.";
	/** The number of actions that can be bound. */
	public static final int ACTION_COUNT = 9;

	private final Context3 context;
	private final DefaultTableModel model;
	private final JLabel status = new JLabel(" ");

	/**
	 * @param context  where the bindings are kept
	 * @param onChange run when a binding was edited
	 */
	public BindingsPanel(final Context3 context, final Runnable onChange) {
		super(new BorderLayout(0, 6));
		this.context = context;
		this.model = new DefaultTableModel(new Object[] { Messages2.text("bindings.action"),
				Messages2.text("bindings.key") }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(final int row, final int column) {
				return column == 1;
			}
		};
		for (int number = 1; number <= ACTION_COUNT; number++) {
			final Object stored = context == null ? null : context.get(KEY_PREFIX + number);
			this.model.addRow(new Object[] { number, stored == null ? "" : stored.toString() });
		}
		this.model.addTableModelListener(e -> {
			if (onChange != null) {
				onChange.run();
			}
		});
		add(new JScrollPane(new JTable(this.model)), BorderLayout.CENTER);
		add(this.status, BorderLayout.SOUTH);
	}

	/**
	 * Checks the bindings: each one is empty or a key stroke, and no key stroke is bound twice. Valid bindings are
	 * stored in the context.
	 *
	 * @return whether the bindings are valid
	 */
	public Boolean validateSettings() {
		final Set<KeyStroke> used = new HashSet<>();
		for (int row = 0; row < this.model.getRowCount(); row++) {
			final String text = String.valueOf(this.model.getValueAt(row, 1)).trim();
			if (text.isEmpty()) {
				continue;
			}
			final KeyStroke stroke = KeyStroke.getKeyStroke(text);
			if (stroke == null || !used.add(stroke)) {
				this.status.setText(Messages2.text("bindings.invalid") + ": " + text);
				return false;
			}
		}
		this.status.setText(" ");
		if (this.context != null) {
			for (int row = 0; row < this.model.getRowCount(); row++) {
				final String text = String.valueOf(this.model.getValueAt(row, 1)).trim();
				final String key = KEY_PREFIX + this.model.getValueAt(row, 0);
				if (text.isEmpty()) {
					this.context.remove(key);
				} else {
					this.context.put(key, text);
				}
			}
		}
		return true;
	}
}
