/*
 * Shows an account's TransactionRecord entries in a table and gives a form row for adding new
 * ones, reusing the panels, table model and time pickers inherited from BookingFrame. fillTable
 * copies every record already in the account into tableModel, and the add button's handler appends
 * a new record to both the account's list and the table, so the two stay in step. Every border
 * title, label, column header and MigLayout constraint is looked up by index in strings3, which
 * the static initializer fills once when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import model.Matrix42;
import net.miginfocom.swing.MigLayout;

public class RecordListPanel extends BookingFrame {
    
	public RecordListPanel(String title, MainFrame2 main, Account account) {
		super(title, main, account);
		this.titlePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), RecordListPanel.strings3[21], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		this.notePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), RecordListPanel.strings3[9], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		initialize();
	}

	@Override
	protected void buildNoteRow() {
		Matrix42 m = account.getTarget().getOrigin();
		// A mutable row counter, starting at row 5, shared with createTransformRow and
		// AddRowListener; its current value is concatenated into the MigLayout cell constraints
		// below.
		AtomicInteger currentRow = new AtomicInteger(5);
		TransformRow entryRow = Strings2.createTransformRow(notePanel, RecordListPanel.strings3[19], RecordListPanel.strings3[15], m, currentRow);
		entryRow.updateMatrix();
		entryRow.setEditable(true);
		entryRow.setEnabled(true);
		JPanel checkBoxPanel = new JPanel();
		checkBoxPanel.setLayout(new MigLayout("", RecordListPanel.strings3[5], RecordListPanel.strings3[4]));
		
		JLabel prompt = new JLabel(RecordListPanel.strings3[1]);
		notePanel.add(prompt, RecordListPanel.strings3[6] + currentRow + RecordListPanel.strings3[23]);
		prompt.setToolTipText(buildHelpText());
		
		activeCheck = new JCheckBox(RecordListPanel.strings3[11], true);
		notePanel.add(activeCheck, RecordListPanel.strings3[13] + currentRow + RecordListPanel.strings3[17]);
		// The listener gets checkBoxPanel, which holds the two time buttons, along with the same
		// row counter.
		activeCheck.addActionListener(new AddRowListener(this, checkBoxPanel, currentRow));

		JButton startTimeButton = new JButton(RecordListPanel.strings3[16]);
		// startPicker and endPicker are read at click time, so they must be set before a button is
		// pressed.
		startTimeButton.addActionListener((ActionEvent e) -> startPicker.setVisible(true));
		checkBoxPanel.add(startTimeButton, RecordListPanel.strings3[14]);
		
		JButton endTimeButton = new JButton(RecordListPanel.strings3[22]);
		endTimeButton.addActionListener((ActionEvent e) -> endPicker.setVisible(true));
		checkBoxPanel.add(endTimeButton, RecordListPanel.strings3[25]);
		
		JButton addButton = new JButton(RecordListPanel.strings3[26]);
		addButton.addActionListener((ActionEvent e) -> {
				String code = entryRow.x0.getText();
				boolean active = activeCheck.isSelected();
				Date startTime = startPicker.getDateTime();
				Date endTime = endPicker.getDateTime();
				Matrix42 mm = entryRow.matrix;
				// The id is the list size plus one, so an account holding 3 records gives the new
				// one id "4"; the creation stamp comes from the account's calendar in
				// milliseconds.
				TransactionRecord record = new TransactionRecord("" + (account.getRecords().size() + 1), code, mm, account.getCalendar().getTimeInMillis(), active, startTime.getTime(), endTime.getTime());
				account.getRecords().add(record);
				// The cell order must match the headers from createColumns: id, note, matrix text,
				// flag, start time, end time.
				Object[] rowData = new Object[] { record.getId(), record.getNote(), record.getMatrix().toString(), FieldUtils.formatFlag(record.getFlag()), DateFormats.format(new Date(record.getStartTime()), RecordListPanel.strings3[10]), DateFormats.format(new Date(record.getEndTime()), RecordListPanel.strings3[10])};
				tableModel.addRow(rowData);
			});
		// Moves two rows past whatever the counter now holds, for example from 5 to 7, so the add
		// button sits below the other controls.
		currentRow.set(currentRow.get() + 2);
		notePanel.add(addButton, RecordListPanel.strings3[12] + currentRow + RecordListPanel.strings3[20] + currentRow + RecordListPanel.strings3[17]);
	}

	@Override
	protected Object[] createColumns() {
		// Six headers; each row array built in this class must keep this order.
		Object[] columns = new Object[] {RecordListPanel.strings3[2], RecordListPanel.strings3[18], RecordListPanel.strings3[8], RecordListPanel.strings3[7], RecordListPanel.strings3[0], RecordListPanel.strings3[3]};
		return columns;
	}

	@Override
	protected void fillTable() {
		// An empty record list leaves the table unchanged.
		if (account.getRecords().size() > 0) {
			Iterator<TransactionRecord> it = account.getRecords().iterator();
			while (it.hasNext()) {
				TransactionRecord t = it.next();
				Object[] values = new Object[] {t.getId(), t.getNote(), t.getMatrix().toString(), FieldUtils.formatFlag(t.getFlag()), DateFormats.format(new Date(t.getStartTime()), RecordListPanel.strings3[24]), DateFormats.format(new Date(t.getEndTime()), RecordListPanel.strings3[10])};
				tableModel.addRow(values);
			}
		}
	}

	/**
	 * Holds 27 entries, addressed only by fixed index.
	 */
	private static final String[] strings3;
	
	// Decodes the packed string table: two blocks of length-prefixed chunks, each XOR-ed with its own key
	static {
		String[] decoded = new String[27];
		int ptr = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\r';
		int pos = -1;
		int key = 76;
		boolean lastBlock = false;
		while (true) {
			pos++;
			// The pos++ above steps past the length character, so the chunk covers the next
			// chunkLength characters.
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 31;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 118;
					break;
				case 3:
					mask = 64;
					break;
				case 4:
					mask = 109;
					break;
				case 5:
					mask = 88;
					break;
				default:
					mask = 17;
					break;
				}
				// Each character is XOR-ed with the block key combined with one of seven masks,
				// picked by its position modulo 7.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[ptr++] = new String(chars).intern();
			// The character just after a chunk gives the length of the next chunk; reaching the
			// end of a block falls through to the block switch.
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// The second block starts with length 20 and key 112; pos is reset to -1 so the next
			// pos++ lands on index 0.
			lastBlock = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0014';
			pos = -1;
			key = 112;
		}
		strings3 = decoded;
	}

}
