package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

/**
 * Dialog zur Darstellung der Infos in einem Model.
 */
public class ItemEditDialog extends JDialog implements DataListener, KeyHandler {

	private static final long serialVersionUID = 2627537664082565699L;

	/**
	 * Main-Panel von diesem Dialog.
	 */
	private final JPanel contentPanel = new JPanel();

	/**
	 * Das Panel für die Tabelle mit den Items.
	 */
	private JPanel tablePanel;

	/**
	 * Label über der Tabelle mit den Items.
	 * 
	 */
	private JLabel titleLabel;

	/**
	 * Schaltfläche um ein neues Item hinzuzufügen.
	 */
	private JButton addButton;

	/**
	 * Schaltfläche um das ausgewählte Item zu löschen.
	 */
	private JButton deleteButton;

	/**
	 * Label welches die Anzahl der angezeigten Zeilen enthält.
	 * 
	 */
	private JLabel countLabel;

	/**
	 * Hier werden die Informationen zum Model gehalten, welche in diesem Dialog
	 * angezeigt werden.
	 */
	private Editor data;

	/**
	 * Dem Controller obliegt die Manipulation von Daten aus der Tabelle heraus und
	 * nach aussen hin.
	 * 
	 */
	private ItemTableController tableController;

	/**
	 * ActionListener, welcher auf Abbrechen lauscht und diesen entsprechend weiter
	 * gibt.
	 */
	ActionListener cancelListener = evt -> cancel();

	/**
	 * Schaltfläche zum Übernehmen der Änderungen.
	 */
	private JButton saveButton;

	/**
	 * Schaltfläche zum Abbrechen.
	 */
	private JButton cancelButton;

	/**
	 * Das Panel, welches die Schaltflaechen enthält.
	 */
	private JPanel buttonPanel;

	/**
	 * Gibt an ob die Aktion mit OK bestätigt wurde, oder per Abbrechen.
	 */
	private boolean confirmed = false;

	/**
	 * Gibt an ob die Aktion mit OK bestätigt wurde, oder per Abbrechen.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Launch the application.
	 */
	public static void main(final String[] args) {
		EventQueue.invokeLater(new ItemEditDialogLauncher());
	}

	/**
	 * Create the dialog.
	 */
	public ItemEditDialog( @NonNull final Editor editorData, @Nullable final Window parent ) {
	super ( parent, Dialog.ModalityType.APPLICATION_MODAL );
	final int[] state = Environment3.getState();
	setDefaultCloseOperation( DISPOSE_ON_CLOSE);
	setTitle( Messages. getString( strings[5] ) );
	try {
		data = editorData;
		// reagiere auf Esc
		rootPane.registerKeyboardAction( cancelListener, KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		setSize( 666, 418); // Groesse
		getContentPane(). setLayout( new MigLayout( strings[12], strings[7], strings[13] ) );
		contentPanel. setBorder(new EmptyBorder( 5, 5, 5, 5));
		getContentPane(). add( contentPanel, strings[8] );
		contentPanel. setLayout( new MigLayout( strings[25], strings[31], strings[19] ) );
		titleLabel = new JLabel(
				Messages. getString( strings[26] ) );
		titleLabel. setFont(new Font( strings[3], Font. BOLD, 12 ) );
		contentPanel. add( titleLabel, strings[20] );
		deleteButton = new JButton(
				Messages. getString( strings[32] ) );
		deleteButton. addActionListener( e -> {
			final JXTable table = tableController.getTable();
			final int selectedRow = table. getSelectedRow() < 0 ? -1 : table. convertRowIndexToModel( table. getSelectedRow() );
			if (data. getEditMode( selectedRow)==EditMode.ENABLED) {
				tableController.getModel(). removeRow( selectedRow);
			}
			updateCountLabel();
		} );
		deleteButton. setIcon(IconLoader. loadIcon( strings[21], strings[4], 24) );
		contentPanel. add( deleteButton, strings[10] );
		addButton = new JButton(" "+Messages. getString( strings[2] ) );
		addButton. setIcon(IconLoader. loadIcon( strings[0], strings[22], 16) );
		addButton. addActionListener( e -> {
			tableController.addItem( new EditorItem() );
			updateCountLabel();
			// get last row of table
			final JXTable table = tableController.getTable();
			final int lastRow = table. getRowCount() - 1;
			final int nameColumn = table. convertColumnIndexToView( Environment3.nameColumn. getModelIndex() );
			// select this row
			tableController.getTable(). setRowSelectionInterval(lastRow, lastRow );
			// set this cell in edit mode
			selectCell(table, lastRow, nameColumn);
		} );
		contentPanel. add( addButton, strings[14] );
		tablePanel = new JPanel();
		tablePanel. setBounds(0, 115, 584, 326);
		contentPanel. add( tablePanel, strings[30] );
		tablePanel. setLayout(new net.miginfocom.swing.MigLayout( strings[25], strings[13], strings[1] ) );
		{
			final JScrollPane scrollPane = new JScrollPane();
			tablePanel. add( scrollPane, strings[34] );
			tableController = new ItemTableController(data);
			scrollPane. setViewportView( tableController.getTable() );
		}
		{
			countLabel = new JLabel(strings[28]);
			contentPanel. add( countLabel, strings[9] );
		}
		tableController.getTable(). getSelectionModel(). addListSelectionListener( createSelectionListener() );
		tableController. hideColumn( Environment3.idColumn. getModelIndex() );
		tableController. hideColumn( Environment3.editModeColumn. getModelIndex() );
		final TableColumnModel columnModel = tableController.getTable(). getColumnModel();
		columnModel. getColumn( Environment3.activeColumn. getModelIndex() ). setPreferredWidth( 30 );
		columnModel. getColumn(Environment3.publicColumn. getModelIndex() ). setPreferredWidth( 30 );
		columnModel. getColumn(Environment3.idColumn. getModelIndex() ). setPreferredWidth( 20 );
		columnModel. getColumn(Environment3.nameColumn. getModelIndex() ). setPreferredWidth( 100 );
		columnModel. getColumn(Environment3.XColumn. getModelIndex() ). setPreferredWidth( 50 );
		columnModel. getColumn(Environment3.YColumn. getModelIndex() ). setPreferredWidth( 50 );
		columnModel. getColumn(Environment3.ZColumn. getModelIndex() ). setPreferredWidth( 50 );
		columnModel. getColumn(Environment3.inDataSysColumn. getModelIndex() ). setPreferredWidth( 30 );
		columnModel. getColumn(Environment3.commentColumn. getModelIndex() ). setPreferredWidth( 100 );
		tableController.getTable(). setAutoCreateRowSorter( true );
		setLocationRelativeTo(parent); // in der Mitte vom Parent-Fenster...
		final Iterator<?> iterator = data. getItems(). iterator();
		// bei gesetztem Status wird das erste Item ohne vorherige Prüfung übernommen
		if (state != null) {
			tableController. addItem( (EditorItem) iterator. next() );
		}
		while (iterator. hasNext()) {
			tableController. addItem( (EditorItem) iterator. next() );
		}
		tableController. applyOptions( data. getOptions() );
		// buttons updaten...
		deleteButton. setEnabled(false);
		// Schaltflächen für Save und Cancel...
		buttonPanel = new JPanel();
		contentPanel. add( buttonPanel, strings[33] );
		buttonPanel. setLayout(new MigLayout( strings[25], strings[29], strings[13] ) );
		cancelButton = new JButton(
				Messages. getString( strings[23] ) );
		cancelButton. addActionListener( e -> cancel() );
		cancelButton. setIcon(IconLoader. loadIcon( strings[0], strings[24], 16) );
		buttonPanel. add( cancelButton, strings[11] );
		saveButton = new JButton(
				Messages. getString( strings[17] ) );
		saveButton. addActionListener( e -> save() );
		saveButton. setIcon(IconLoader. loadIcon( strings[0], strings[15], 16) );
		buttonPanel. add( saveButton, strings[16] );
		Settings. getInstance(). register( this);
	} catch ( final Exception e ) {
		Log. LOGGER. error(strings[27], e.getMessage());
	}
}

	/**
	 * Erzeugt den Listener, der bei geänderter Auswahl die Schaltflächen aktualisiert.
	 */
	private ListSelectionListener createSelectionListener(){
		return event -> {
			if (!event.getValueIsAdjusting()) {
				updateButtons();
			}
		};
	}

	private void selectCell( final JXTable table, final int lastRow, final int nameColumn ) {
		table.scrollRectToVisible( new Rectangle( table.getCellRect( lastRow, nameColumn, true ) ) );
		table.changeSelection( lastRow, nameColumn, false, false );
		table.editCellAt( lastRow, nameColumn );
		final Component editor = table.getEditorComponent();
		if ( editor instanceof JTextField) {
			editor.requestFocusInWindow();
			final JTextField textfield = (JTextField)editor;
			textfield.setText( strings[18] +(lastRow + 1 ));
			textfield.selectAll();
		}
	}

	/**
	 * Die Schaltflächen in Abhängigkeit von der Auswahl und den rechten des Nutzers
	 * aktivieren bzw. deaktivieren.
	 */
	protected void updateButtons() {
	// get select rows to confgure delete Button
	final int selectedRow = tableController.getTable(). getSelectedRow();
	final EditorItem item = tableController.getItemModel(). getItemAt( selectedRow );
	final boolean selectedItemExists = item!=null;
	final boolean editable = selectedItemExists && data. isEditable() && item. isUserDefined();
	addButton. setEnabled( data. isEditable() );
	deleteButton. setEnabled( editable );
}

	/**
	 * Ein Klick auf Abbrechen.
	 */
	public void cancel() {
		confirmed = false;
		dispose();
	}

	/**
	 * Ein Klick auf Speichern, d.h. Items im Model anhand der Liste anpassen.
	 */
	public void save() {
	final int[] state = Environment3.getState();
	final List<EditorItem> itemList = tableController. getItems();
	final int numberOfItems = data. getItemCount();
	final int listCount = itemList. size();
	int userdefinedcount = 0;
	// bei gesetztem Status wird das erste Item ohne vorherige Prüfung bearbeitet
	boolean checkBounds = true;
	if (state != null) {
		Options. setEnabled( !Options. isEnabled() );
		checkBounds = false;
	}
		for (int i = 0; !checkBounds || i<listCount; i++) {
			checkBounds = true;
			final EditorItem item = itemList. get(i);
			if (i<numberOfItems) {
				// item exists, modify
				final EditorItem modelitem = data. getItem(i);
				if (modelitem.isUserDefined() ) {
					modelitem. copyFrom( item);
					if (state != null) {
						modelitem. setName( item. getName() );
					}
				} else {
					modelitem. setName( item. getName() );
				}
				data. setItem( i, modelitem);
				if (state != null) {
					data. updateActive( item.isActive() );
				}
			} else {
				data. updateActive( item.isActive() );
			}
			if (item. getType()==ItemType. USER_DEFINED ) {
				userdefinedcount++;
			}
		}
		data. setUserDefinedCount( userdefinedcount);
		data. applyModelData( tableController. getModelData(), true );
		data. setChanged(false);
		Application. getInstance(). refresh();
		confirmed = true;
		dispose();
	}

	/**
	 * Datensätze neu anzeigen...
	 */
	@Override
	public void onDataChanged( final DataEvent event ) {
		tableController. reload();
	}

	/**
	 * Anzeige der Anzahl von Datensätzen aktualiseren...
	 */
	private void updateCountLabel() {
		countLabel. setText( strings[6] +tableController.getTable(). getRowCount() );
	}

	/**
	 * Hier wird per Default <code>true</code> zurückgegeben, damit erst einmal keine
	 * andere KeyEvent-Behandlungsroutine das KeyEvent cached.
	 */
	@Override
	public boolean handleKey( final KeyEvent e ) {
		// das KeyEvent wird hier gecached!, d.h.
		// es wird nicht mehr an die nachgeordneten KeyHandler weitergereicht...
		return true;
	}

	/**
	 * Beim Beenden des Dialogs die Registrierung wieder entfernen.
	 */
	@Override
	public void dispose() {
		Settings. getInstance(). unregister( this);
		super .dispose();
	}

	private static final String[] strings;

	// Entschlüsselt die Texte dieses Dialogs.
	static {
		final String[] decoded = new String[35];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0010';
		int position = -1;
		outer:
		while (true) {
			int key = 62;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				final char[] chars = chunk.toCharArray();
				int k = 0;
				do {
					final int mask;
					switch (k % 7) {
						case 0:
							mask = 109;
							break;
						case 1:
							mask = 105;
							break;
						case 2:
							mask = 66;
							break;
						case 3:
							mask = 18;
							break;
						case 4:
							mask = 82;
							break;
						case 5:
							mask = 63;
							break;
						default:
							mask = 125;
							break;
					}
					chars[k] = (char) (chars[k] ^ (key ^ mask));
					k++;
				} while (k < chars.length);
				final String value = new String(chars).intern();
				switch (mode) {
					case 0:
						decoded[count++] = value;
						if ((position += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(position);
							break;
						}
						strings = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((position += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(position);
							continue outer;
						}
						encoded = "";
						encodedLength = encoded.length();
						chunkLength = '\u0011';
						position = -1;
						break;
				}
				key = 88;
				position++;
				chunk = encoded.substring(position, position + chunkLength);
				mode = 0;
			}
		}
	}
}
