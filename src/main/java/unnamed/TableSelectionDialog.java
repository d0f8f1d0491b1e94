/*
 * A modal dialog that lists the pairs of a ClipSource in a sortable table, with the source's
 * current pair preselected. OK writes the selected row back to the source, asks the application to
 * update and sets confirmed; Cancel, Escape and closing the window only dispose the dialog.
 * Because the dialog is application-modal, a caller can read isConfirmed after setVisible returns.
 * While open, the dialog is registered with Settings4 so that onDataChanged reloads the table, and
 * dispose removes that registration.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.List;

import javafx.util.Pair;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

public class TableSelectionDialog extends JDialog
		implements DataListener, KeyHandler {

	private static final long serialVersionUID = 1L;
	private final JPanel rootPanel;
	private JPanel tablePanel = null;
	private JLabel headerLabel = null;
	private JLabel statusLabel = null;
	private ClipSource dataSource = null;
	private SelectableTable table = null;
	/**
	 * Bound to Escape on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape acts as Cancel
	 * wherever focus is inside the dialog.
	 */
	ActionListener escapeAction = (java.awt.event.ActionEvent e) ->
		{
			cancel();
		};

	private JButton okButton;
	private JButton cancelButton;
	private JPanel buttonPanel;
	/**
	 * Becomes true only in confirm; cancel resets it to false.
	 */
	private boolean confirmed = false;
	private static final String[] TEXTS;

	// decodes the packed UI strings, two packed parts with their own keys
	static {
		// The same two-part decoding scheme as in ColorChooserDialog, with 27 strings and
		// different keys and masks. The first length is preset and each following length is the
		// char after a segment.
		final String[] decoded = new String[27];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int segmentLength = '\u0019';
		int pos = -1;
		int key = 123;
		boolean secondPart = false;
		while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 52;
						break;
					case 1:
						mask = 63;
						break;
					case 2:
						mask = 34;
						break;
					case 3:
						mask = 27;
						break;
					case 4:
						mask = 108;
						break;
					case 5:
						mask = 108;
						break;
					default:
						mask = 13;
						break;
				}
				// Each char is XORed with key ^ mask, and the mask repeats every 7 positions
				// within a segment.
				chars[index] ^= (char) (key ^ mask);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packedLength) {
				segmentLength = packed.charAt(pos);
			} else if (!secondPart) {
				packed = "";
				packedLength = "".length();
				segmentLength = '\u0010';
				pos = -1;
				key = 16;
				secondPart = true;
			} else {
				break;
			}
		}
		TEXTS = decoded;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * All construction runs inside one try block. Any exception logs TEXTS[11] with its message
	 * and leaves the dialog only partly built rather than failing the caller.
	 */
	public TableSelectionDialog(@NonNull ClipSource source, @Nullable Window owner) {
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		final int[] flags = Environment3.flags();
		this.rootPanel = new JPanel();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		final String[] strings = TEXTS;

		setTitle(Messages2.get(strings[16]));

		try {
			this.dataSource = source;
			KeyStroke escape = KeyStroke.getKeyStroke(
			KeyEvent.VK_ESCAPE, 0);
			rootPane.registerKeyboardAction(escapeAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
			// The size is set before setLocationRelativeTo so that the centering uses the final
			// dialog size.
			setSize(666, 418);
			getContentPane().setLayout(
				new MigLayout(strings[18], strings[14], strings[7]));
			this.rootPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(this.rootPanel, strings[0]);
			this.rootPanel.setLayout(new MigLayout(strings[1],
				strings[20], strings[6]));
			this.headerLabel =
					new JLabel(Messages2.get(strings[9]));
			this.headerLabel.setFont(new Font(strings[23], 1, 12));
			this.rootPanel.add(this.headerLabel, strings[3]);
			this.tablePanel = new JPanel();
			this.tablePanel.setBounds(0, 115, 584, 326);
			this.rootPanel.add(this.tablePanel, strings[13]);
			this.tablePanel.setLayout(new MigLayout(strings[1], strings[7],
				strings[24]));
			final JScrollPane scrollPane = new JScrollPane();
			this.tablePanel.add(scrollPane, strings[26]);
			this.table = new SelectableTable();
			scrollPane.setViewportView(table.getTable());
			this.statusLabel =
					new JLabel(strings[8]);
			this.rootPanel.add(this.statusLabel, strings[17]);
			this.table.getTable().getSelectionModel()
					.addListSelectionListener(selectionListener());

			final TableColumnModel columnModel = this.table.getTable().getColumnModel();
			// Preferred widths are set per ClipColumn model index: 30 for the two flag columns and
			// 100 for the three text columns.
			columnModel.getColumn(ClipColumn.activeColumn.index())
					.setPreferredWidth(30);
			columnModel.getColumn(ClipColumn.inDataSysColumn.index())
					.setPreferredWidth(30);
			columnModel.getColumn(ClipColumn.itemNameColumn.index())
					.setPreferredWidth(100);
			columnModel.getColumn(ClipColumn.nameColumn.index())
					.setPreferredWidth(100);
			columnModel.getColumn(ClipColumn.commentColumn.index())
					.setPreferredWidth(100);
			// Lets the user sort by clicking column headers.
			this.table.getTable().setAutoCreateRowSorter(true);
			setLocationRelativeTo(owner);

			final Pair active = this.dataSource.getSelectedPair();
			int selectedIndex = -1;

			// When the list is empty or no row matches, selectedIndex stays -1, and that value is
			// still passed to selectRow.
			final List items = this.dataSource.getPairs();
			if (!CollectionChecks.isEmpty((Collection) items)) {
				for (int i = 0; i < items.size(); i++) {
					final Pair item = (Pair) items.get(i);

					this.table.addRow(item);

					// remember the row that holds the currently active pair
					try {
						// Uses reference equality on key and value, so only a pair holding the
						// very same objects matches; an equal but distinct String does not. If
						// several rows match, the last one wins.
						if ((active != null) && ((item.getKey() == active.getKey())
								&& (item.getValue() == active.getValue()))) {
							selectedIndex = i;
						}
					} catch (final Exception e) {
						throw e;
					}
				}
			}
			this.table.selectRow(selectedIndex);
			this.buttonPanel = new JPanel();
			this.rootPanel.add(this.buttonPanel, strings[10]);

			this.buttonPanel.setLayout(new MigLayout(strings[1], strings[4],
				strings[7]));
			this.cancelButton =
					new JButton(Messages2.get(strings[19]));
			this.cancelButton.addActionListener(
				(java.awt.event.ActionEvent arg0) -> cancel());
			this.cancelButton.setIcon(IconLoader.load(strings[2],
				strings[25], 16));
			this.buttonPanel.add(this.cancelButton, strings[15]);
			this.okButton =
					new JButton(Messages2.get(strings[5]));
			this.okButton.addActionListener(
				(java.awt.event.ActionEvent arg0) -> confirm());
			this.okButton.setIcon(IconLoader.load(strings[22], strings[12], 16));
			this.buttonPanel.add(this.okButton, strings[21]);

			// Registration lets data changes reach onDataChanged; it is undone in dispose.
			Settings4.getInstance().register(this);

		} catch (final Exception e) {
			AppLog.log.error(TEXTS[11], e.getMessage());
		}
	}

	private ListSelectionListener selectionListener() {
		return (javax.swing.event.ListSelectionEvent arg0) ->
			{
				// Skips the intermediate events sent while the selection is still changing, so the
				// update runs once per settled selection.
				if (!arg0.getValueIsAdjusting())
					updateSelection();
			};
	}

	protected void updateSelection() {
		this.table.getTable().getSelectedRow();
	}

	public void cancel() {
		this.confirmed = false;
		dispose();
	}

	/**
	 * The selection is stored in the source before the application update runs, so the update sees
	 * the new choice; confirmed is set before dispose so the caller reads true afterwards.
	 */
	public void confirm() {
		this.dataSource.setSelection(this.table.getSelected());
		Application2.getInstance().update();
		this.confirmed = true;
		dispose();
	}

	@Override
	public void onDataChanged(DataEvent event) {
		this.table.reload();
	}

	/**
	 * Reports every key as handled.
	 */
	@Override
	public boolean handleKey(KeyEvent e) {
		return true;
	}

	/**
	 * Cancel, OK and the window close all end here, so unregistering before super.dispose stops
	 * reloads into a closed dialog.
	 */
	@Override
	public void dispose() {
		Settings4.getInstance().unregister(this);
		super.dispose();
	}
}
