package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class BookingFrame extends JFrame implements KeyHandler , MouseListener {

    public static void main(String[] args) {
        EventQueue.invokeLater(new MainLauncher3());
    }
    public Session3 getSession() {
        return session;
    }
    public void setSession(Session3 session) {
        this.session = session;
    }
    public HashMap<String, Account> getItemMap() {
        return itemMap;
    }
    public List<Reservation> getItems() {
        return session.getItems();
    }
    public BookingFrame(String title, MainFrame2 context, Account account) {
        int currentMode = getMode();
        this.context = context;
        this.session = this.context.getSession();
        this.repository = this.session.getApplication();
        this.account = account;
        if (this.account != null)
            this.selectedItem = (Reservation) this.account.getItem();
        setTitle(title);
        setAlwaysOnTop(true);
        setBounds(100, 100, 450, 300);
        contentPanel = new JPanel();
        this.scrollPane = new JScrollPane(contentPanel);
        setContentPane(scrollPane);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPanel.setLayout(new MigLayout("", strings[50], strings[28]));
        if (selectedItem != null) {
            startPicker = new DateTimeDialog(2, selectedItem.getStartDate().getTime(), false);
            endPicker = new DateTimeDialog(2, selectedItem.getStartDate().getTime(), false);
        }
        // outside mode 0 the pickers are always replaced by ones without the item's date
        if (selectedItem == null || currentMode != 0) {
            startPicker = new DateTimeDialog(2, false);
            endPicker = new DateTimeDialog(2, false);
        }
        inputsPanel = new JPanel();
        contentPanel.add(inputsPanel, strings[61]);
        inputsPanel.setLayout(new MigLayout("", strings[50], strings[31]));
        titlePanel = new JPanel();
        titlePanel.setLayout(new MigLayout("", strings[50], strings[31]));
        titlePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[67], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        inputsPanel.add(titlePanel, strings[4]);
        notePanel = new JPanel();
        notePanel.setLayout(new MigLayout("", strings[50], strings[31]));
        notePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[12], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        inputsPanel.add(notePanel, strings[70]);
        datePanel = new JPanel();
        datePanel.setLayout(new MigLayout("", strings[50], strings[31]));
        datePanel.setBorder(new TitledBorder(new EtchedBorder(javax.swing.border.EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[48], javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.TOP, null, null));
        tableScroll = new JScrollPane();
        datePanel.add(tableScroll, strings[4]);
        inputsPanel.add(datePanel, strings[27]);
        bottomPanel.setLayout(new MigLayout("", strings[62], strings[44]));
        contentPanel.add(bottomPanel, strings[26]);
        addWindowFocusListener(new FocusListener(this));
        validate();
        repaint(50);
    }

    public void initialize() {
        this.buildInputs();
        this.buildBottomBar();
    }

    // ------------------------------------------------------------------
// Input Fields
// ------------------------------------------------------------------
    protected void buildInputs() {
        this.buildTitleRow();
        this.buildNoteRow();
        this.buildTable();
    }

    protected void buildTitleRow() {
        JLabel title = new JLabel(strings[66]);
        titlePanel.add(title, strings[56]);
        titleField = new JTextField();
        titleField.setText((account != null) ? account.getName() : "");

        titlePanel.add(titleField, strings[18]);
        titleField.setColumns(10);
    }

    protected void buildNoteRow() {
        JLabel note = new JLabel(strings[33]);
        notePanel.add(note, strings[8]);
        noteField = new JTextField();
        noteField.setText("");
        notePanel.add(noteField, strings[5]);
        noteField.setColumns(10);
        JPanel row = new JPanel();
        row.setLayout(new MigLayout("", strings[35], strings[71]));
        JLabel checkBoxLabel = new JLabel(strings[45]);
        notePanel.add(checkBoxLabel, strings[17]);
        activeCheck = new JCheckBox(strings[54], true);
        notePanel.add(activeCheck, strings[72]);
        activeCheck.addActionListener(new CheckBoxListener(this, row));
        JButton pickBtn15 = new JButton(strings[20]);
        pickBtn15.addActionListener(e -> startPicker.setVisible(true));
        row.add(pickBtn15, strings[59]);

        JButton pickBtn30 = new JButton(strings[40]);
        pickBtn30.addActionListener(e -> endPicker.setVisible(true));
        row.add(pickBtn30, strings[42]);
        JButton addBooking = new JButton(strings[37]);
        addBooking.setEnabled(account != null);
        addBooking.addActionListener(al -> {
            String notes = noteField.getText();
            boolean state=activeCheck.isSelected();
            Date startTime=startPicker.getDateTime();
            Date endTime=endPicker.getDateTime();
            long duration=endTime.getTime()-startTime.getTime();
            Reservation res = new Reservation("" + (account.getReservations().size() + 1),notes,account.getCalendar().getTimeInMillis(),state,startTime.getTime(),endTime.getTime());
            account.getReservations().add(res);

            Object[] booking = {res.getId(), res.getNote(),
                    FieldUtils.formatFlag(res.getFlag()),
                    DateFormats.format(new Date(res.getStartTime()), strings[32]),
                    DateFormats.format(new Date(res.getEndTime()), strings[65]),};
            tableModel.addRow(booking);
        });
        notePanel.add(addBooking, strings[60]);
        JSeparator separatorButtom = new JSeparator();
        notePanel.add(separatorButtom, strings[36]);
        JSeparator separatorRight = new JSeparator();
        notePanel.add(separatorRight, strings[6]);
    }

    protected void buildTable() {
        final Object[] columns = this.createColumns();
        tableModel = new ReservationTableModel(this, null, columns);
        fillTable();
        table = new ReservationTable(this, tableModel);
        tableScroll.setViewportView(table);
        addTableListener();
    }

    protected void addTableListener() {
        table.addMouseListener(new TableMouseListener(this));
    }

    protected void fillTable() {
        if (account != null && account.getReservations().size() > 0) {
            for (Reservation res : account.getReservations()) {
                final Object[] booking = {
                        res.getId(),
                        res.getNote(),
                        FieldUtils.formatFlag(res.getFlag()),
                        DateFormats.format(new Date(res.getStartTime()), strings[65]),
                        DateFormats.format(new Date(res.getEndTime()), strings[65]),
                };
                tableModel.addRow(booking);
            }
        }
    }

    protected Object[] createColumns() {
        final Object[] columns =
                {
                        strings[0], strings[7],
                        strings[51],
                        strings[47], strings[13],
                };
        return columns;
    }

    // ------------------------------------------------------------------
// Footer Field
// ------------------------------------------------------------------
    protected void buildBottomBar() {
        contentPanel.add(bottomPanel, strings[1]);
        buildBottomButtons();
        buildFooterButton();
    }

    protected void buildBottomButtons() {
        JButton cancelButton = new JButton(strings[23]);
        cancelButton.addActionListener((ActionEvent e) -> {
            this.setVisible(false);
        });
        bottomPanel.add(cancelButton, strings[34]);
        JButton okButton = new JButton(strings[3]);
        okButton.addActionListener((ActionEvent e) -> {
            this.setVisible(false);
        });
        bottomPanel.add(okButton, strings[38]);
    }

    private void buildFooterButton() {
        final String urlString="";
        Messages messages = new Messages(null, buildHelpText());
        JButton footer = ButtonFactory.create(
                null,
                strings[11],
                strings[11],
                strings[11],
                strings[11],
                strings[2],
                null, new SelectAction(this, urlString),
                messages,
                32);
        footer.setSelected(false);
        bottomPanel.add(footer, strings[46]);
    }

    public String buildHelpText() {

        String tipMsg = strings[22];
        String helpMsg = strings[15];
        helpMsg += strings[52];
        if (tipMsg != null) helpMsg += strings[14] + tipMsg + strings[49];

        helpMsg += strings[58];
        helpMsg += strings[43];
        helpMsg += strings[68];
        helpMsg += strings[55];
        helpMsg += strings[64];
        helpMsg += strings[53];
        helpMsg += strings[39];
        helpMsg += strings[24];
        helpMsg += strings[29];
        helpMsg += strings[9];
        helpMsg += strings[19];
        helpMsg += strings[24];
        helpMsg += strings[21];
        helpMsg += strings[30];
        helpMsg += strings[41];
        helpMsg += strings[24];
        helpMsg += strings[10];
        helpMsg += strings[25];
        helpMsg += strings[24];
        helpMsg += strings[16];
        helpMsg += strings[69];
        helpMsg += strings[24];
        helpMsg += strings[57];
        helpMsg +=  strings[63];
        return helpMsg;
    }

    private JPanel contentPanel;
    private JTextField nameField;

    protected JTable table;
    protected Session3 session = null;
    protected Application2 repository = null;
    protected DefaultTableModel tableModel;
    protected MainFrame2 context;
    protected Reservation selectedItem;
    protected Account account;
    protected HashMap<String, Account> itemMap = new HashMap<>();
    protected JComboBox typeCombo;
    protected JTextField titleField;
    protected DateTimeDialog startPicker, endPicker;
    protected JTextField noteField;
    protected JPanel bottomPanel = new JPanel();
    protected JPanel titlePanel;
    protected JPanel notePanel;
    protected JPanel datePanel;
    protected JScrollPane tableScroll;
    protected JPanel inputsPanel;
    private JScrollPane scrollPane;
    protected JCheckBox activeCheck;

    /**
     * Invoked when the mouse button has been clicked (pressed
     * and released) on a component.
     */
    @Override
    public void mouseClicked(MouseEvent e) {

    }

    /**
     * Invoked when a mouse button has been pressed on a component.
     */
    @Override
    public void mousePressed(MouseEvent e) {

    }

    /**
     * Invoked when a mouse button has been released on a component.
     */
    @Override
    public void mouseReleased(MouseEvent e) {

    }

    /**
     * Invoked when the mouse enters a component.
     */
    @Override
    public void mouseEntered(MouseEvent e) {

    }

    /**
     * Invoked when the mouse exits a component.
     */
    @Override
    public void mouseExited(MouseEvent e) {

    }

    /**
     * @see KeyHandler#handleKey(KeyEvent)
     */
    @Override
    public boolean handleKey(KeyEvent ke) {
        switch (ke.getKeyCode()) {
            case KeyEvent.VK_CONTROL -> {
            }
        }
        return true;
    }
    public static void setMode(int mx) {
        mode=mx;
    }
    public static int getMode() {
        return mode;
    }
    public static int getDefaultMode() {
        if (getMode()==0)return 49;
        return 0;
    }
    private static int mode;

    private static final String[] strings;
    static {
        String[] decoded = new String[73];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        setMode(0);
        char chunkLength = '\u0002';
        int position = -1;
        outer:
        while (true) {
            int key = 109;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                // the first character is always decoded, even for short chunks
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 33;
                            break;
                        case 1:
                            mask = 64;
                            break;
                        case 2:
                            mask = 110;
                            break;
                        case 3:
                            mask = 84;
                            break;
                        case 4:
                            mask = 93;
                            break;
                        case 5:
                            mask = 124;
                            break;
                        default:
                            mask = 97;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                decoded[count++] = value;
                if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    if (stage != 0) {
                        continue outer;
                    }
                } else if (stage == 0) {
                    strings = decoded;
                    break outer;
                } else {
                    data = "";
                    dataLength = "".length();
                    chunkLength = '\u000f';
                    position = -1;
                }
                key = 47;
                position++;
                chunk = data.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }
}
