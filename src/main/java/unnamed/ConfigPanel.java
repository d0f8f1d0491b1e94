/*
 * Builds a Swing form panel whose layout constraints and most label texts are taken from a static
 * string table filled when the class is initialised. The constructor nests MigLayout panels: a
 * header of toggle buttons, a bordered section of text fields, a coordinate line, a
 * single-selection attachment table and a bottom bar of labels. Java runs the static initializer
 * before any constructor, so the table is complete whenever a panel is built. The main method
 * schedules a launcher on the Swing event thread.
 */
package unnamed;

import model.Position2;
import model.Point32;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/** Form panel built from nested MigLayout panels, a coordinate view and an attachment table. */
public class ConfigPanel extends JPanel {
  private static final long serialVersionUID = 1L;
  ConfigPanel self;
  /**
   * The four text fields and the table are kept as fields so they outlive the constructor; all
   * other components are locals reachable only through the component tree.
   */
  private JTextField pageField;
  private JTextField urlField;
  private JTextField nameField;
  private JTextField titleField;
  private JTable table;

  public ConfigPanel() {
    self = this;
    // MigLayout takes layout, column and row constraints in that order, so each index triple here
    // must match the grid that the add calls below expect.
    setLayout(new MigLayout(strings[3], strings[50], strings[32]));
    // The array is read only by the null check at the end of the constructor.
    String[] values = SharedState.getValues();

    JPanel panel = new JPanel();
    add(panel, strings[72]);
    panel.setLayout(new MigLayout(strings[8], strings[75], strings[16]));
    
    JPanel panel_2 = new JPanel();
    panel.add(panel_2, strings[52]);
    JToggleButton tglbtnDistribueurRbage = new JToggleButton("");
    panel_2.add(tglbtnDistribueurRbage);
    
    JPanel panel_3 = new JPanel();
    panel.add(panel_3, strings[19]);
    // An empty string as the first argument leaves this panel's layout constraints at MigLayout
    // defaults.
    panel_3.setLayout(new MigLayout("", strings[1], strings[40]));
    
    JToggleButton tglbtnbxm = new JToggleButton("");
    panel_3.add(tglbtnbxm, strings[81]);
    
    JToggleButton tglbtnNoeuds = new JToggleButton("");
    panel_3.add(tglbtnNoeuds, strings[13]);
    
    JToggleButton tglbtnRgards = new JToggleButton("");
    panel_3.add(tglbtnRgards, strings[0]);
    
    JButton btnApointementLot = new JButton("");
    panel_3.add(btnApointementLot, strings[30]);
    
    JCheckBox chckbxUtilisateur = new JCheckBox(strings[36]);
    panel.add(chckbxUtilisateur, strings[65]);
    
    JPanel ficheIRLayer = new JPanel();
    ficheIRLayer.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));

    add(ficheIRLayer, strings[58]);
    ficheIRLayer.setLayout(new MigLayout("", strings[22], strings[34]));
    
    JPanel idLine = new JPanel();
    ficheIRLayer.add(idLine, strings[15]);
    idLine.setLayout(new MigLayout(strings[8], strings[2], strings[17]));
    
    JLabel lblId = new JLabel(strings[10]);
    idLine.add(lblId, strings[71]);
    
    nameField = new JTextField(); 
    idLine.add(nameField, strings[62]);
    nameField.setColumns(10);
    
    JPanel line6 = new JPanel();
    ficheIRLayer.add(line6, strings[73]);
    line6.setLayout(new MigLayout(strings[8], strings[18], strings[27]));
    
    JLabel lblCategory = new JLabel(strings[77]);
    line6.add(lblCategory, strings[11]);
    
    titleField = new JTextField();
    line6.add(titleField, strings[59]);
    titleField.setColumns(10);
    
    JPanel line4 = new JPanel();
    ficheIRLayer.add(line4, strings[25]);
    line4.setLayout(new MigLayout(strings[8], strings[18], strings[31]));
    
    JPanel linkWrapper = new JPanel();
    line4.add(linkWrapper, strings[41]);
    linkWrapper.setLayout(new MigLayout(strings[8], strings[29], strings[76]));
    
    JLabel lblLien = new JLabel(strings[23]);
    linkWrapper.add(lblLien, strings[78]);
    
    // Margin, border, focus ring and content fill are all removed so only the 16-pixel icon shows.
    // Swing switches to the selected icon while the button is toggled on.
    JToggleButton tglLinkVisibilityButton = new JToggleButton("");
    linkWrapper.add(tglLinkVisibilityButton, strings[64]);
    tglLinkVisibilityButton.setHorizontalTextPosition(SwingConstants.LEFT);
    tglLinkVisibilityButton.setHorizontalAlignment(JButton.RIGHT);
    tglLinkVisibilityButton.setMargin(new Insets(0, 0, 0, 0));
    tglLinkVisibilityButton.setBorderPainted(false) ;
    tglLinkVisibilityButton.setFocusPainted(false);
    tglLinkVisibilityButton.setContentAreaFilled(false);
    tglLinkVisibilityButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    tglLinkVisibilityButton.setIcon(IconLoader.loadIcon(strings[74], strings[63], 16));
    tglLinkVisibilityButton.setSelectedIcon(IconLoader.loadIcon(strings[28], strings[54], 16));
    
    pageField = new JTextField();
    line4.add(pageField, strings[57]);
    pageField.setColumns(10);
    
    JPanel resumPannel = new JPanel();
    ficheIRLayer.add(resumPannel, strings[12]);
    resumPannel.setLayout(new MigLayout(strings[8], strings[18], strings[51]));
    
    JPanel resumHeader = new JPanel();
    resumPannel.add(resumHeader, strings[41]);
    resumHeader.setLayout(new MigLayout(strings[8], strings[37], strings[35]));

    JLabel lblRsum = new JLabel(strings[46]);
    lblRsum.setHorizontalAlignment(SwingConstants.LEFT);
    resumHeader.add(lblRsum, strings[24]);
    
    // Styled the same way as the link toggle: no chrome, with two 16-pixel icons for the
    // unselected and selected states.
    JToggleButton tglExpend = new JToggleButton("");
    resumHeader.add(tglExpend, strings[60]);
    tglExpend.setMargin(new Insets(0, 0, 0, 0));
    tglExpend.setHorizontalTextPosition(SwingConstants.LEFT);
    tglExpend.setHorizontalAlignment(JButton.RIGHT);
    tglExpend.setFocusPainted(false);
    tglExpend.setContentAreaFilled(false);
    tglExpend.setBorderPainted(false);
    tglExpend.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    tglExpend.setIcon(IconLoader.loadIcon(strings[28], strings[79], 16));
    tglExpend.setSelectedIcon(IconLoader.loadIcon(strings[28], strings[70], 16));
    
    JTextArea textArea = new JTextArea();
    textArea.setText(strings[68]);
    textArea.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    resumPannel.add(textArea, strings[57]);
    
    JPanel ptsPannel = new JPanel();
    ficheIRLayer.add(ptsPannel, strings[42]);
    ptsPannel.setLayout(new MigLayout(strings[8], strings[18], strings[48]));
    
    JLabel lblGroup = new JLabel(strings[14]);
    ptsPannel.add(lblGroup, strings[43]);
    
    urlField = new JTextField();
    urlField.setColumns(10);
    ptsPannel.add(urlField, strings[80]);
    
    JButton apointementToolBtn = new JButton(strings[5]);
    ptsPannel.add(apointementToolBtn, strings[20]);
    
    JPanel lineCoord = new JPanel();
    add(lineCoord, strings[66]);
    lineCoord.setLayout(new MigLayout("", strings[18], strings[27]));
    
    JLabel lblPosition = new JLabel(strings[4]);
    lineCoord.add(lblPosition, strings[45]);
    
    // The view is created with the POSITION3 coordinate type and editing enabled, then placed in
    // the coordinate line.
    CoordinateView coord = new CoordinateView(Messages.coordinates, false, CoordinateType.POSITION3, EditMode.ENABLED, null);
    lineCoord.add(coord, strings[57]);
    // The view starts from a fixed three-component point, passed through the Position2 type that
    // setPosition accepts.
    coord.setPosition((Position2) new Point32(500480.123, 600879.345, 7000.678))  ;
    
    JPanel attachementPanel = new JPanel();
    add(attachementPanel, strings[47]);
    attachementPanel.setLayout(new MigLayout("", strings[22], strings[22]));
    
    JScrollPane scrollPane = new JScrollPane();
    attachementPanel.add(scrollPane, strings[41]);
    
    table = new JTable();
    // With single selection and cell selection both on, at most one cell is selected at a time.
    table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    table.setBackground(SystemColor.controlLtHighlight);
    table.setBorder(null);
    table.setCellSelectionEnabled(true);
    // The model gets this panel plus four rows of five columns. Only the last cell of the first
    // row is an empty string; every other cell is null.
    table.setModel(new DataTableModel(this,
      new Object[][] {{null, null, null, null, ""},
        {null, null, null, null, null},
        {null, null, null, null, null},
        {null, null, null, null, null},
      },
      new String[] {strings[33], strings[53], strings[69], strings[44], strings[38]}
    ));
    // Column indices 0 to 4 follow the order of the five header names. Column 0 has equal
    // preferred, minimum and maximum widths, so it stays 25 pixels wide.
    table.getColumnModel().getColumn(0).setPreferredWidth(25);
    table.getColumnModel().getColumn(0).setMinWidth(25);
    table.getColumnModel().getColumn(0).setMaxWidth(25);
    table.getColumnModel().getColumn(1).setPreferredWidth(60);
    table.getColumnModel().getColumn(2).setPreferredWidth(150);
    table.getColumnModel().getColumn(2).setMinWidth(60);
    // Column 4 cannot be resized by the user and is held between 25 and 40 pixels. Column 3 keeps
    // the table's default sizing.
    table.getColumnModel().getColumn(4).setResizable(false);
    table.getColumnModel().getColumn(4).setPreferredWidth(40);
    table.getColumnModel().getColumn(4).setMinWidth(25);
    table.getColumnModel().getColumn(4).setMaxWidth(40);
    
    // The table is set as the viewport view, not added directly, so the scroll pane shows its
    // header and scrolls its rows.
    scrollPane.setViewportView(table);
    
    JPanel bottonBar = new JPanel();
    add(bottonBar, strings[67]);
    bottonBar.setLayout(new MigLayout("", strings[6], strings[21]));
    
    bottonBar.add(new JLabel(strings[7]), strings[45]);
    JLabel ajouterLbl = new JLabel(strings[26]);
    bottonBar.add(ajouterLbl, strings[49]);
    JLabel applyLbl = new JLabel(strings[55]);
    bottonBar.add(applyLbl, strings[82]);
    JLabel cancelLbl = new JLabel(strings[56]);
    bottonBar.add(cancelLbl, strings[61]);
    JLabel doneLbl = new JLabel(strings[9]);
    bottonBar.add(doneLbl, strings[39]);
    
    // When SharedState returns a non-null array, each construction flips the Settings3 active
    // flag. Building two panels therefore restores the flag's first state.
    if (values != null) {
      Settings3.setActive(!Settings3.isActive());
    }
  }

  /** Launch the application. */
  public static void main(String[] args) {
    // invokeLater queues the launcher on the event dispatch thread, where Swing components are
    // meant to be created.
    EventQueue.invokeLater(new ConfigPanelLauncher());
  }
  
  private static int counter;
  /**
   * Holds 83 entries filled by the static initializer. The constructor indexes from 0 up to 82.
   */
  private static final String[] strings;

  static {
    String[] decoded = new String[83];
    // The second call starts writing at the index returned by the first, so the two tables fill
    // one array back to back. Each call uses its own key, 122 and then 78.
    int count = decodeStrings("", 122, decoded, 0);
    decodeStrings("", 78, decoded, count);
    strings = decoded;
    counter = 400;
  }

  /**
   * Decodes an encrypted string table: an eight character first entry, then entries each
   * prefixed by a length character. Returns the next free index in the target array.
   */
  private static int decodeStrings(String data, int key, String[] target, int index) {
    // Only the first entry has a fixed length of 8. Every later length is read from the data
    // itself.
    int length = 8;
    int pos = 0;
    while (true) {
      char[] chars = data.substring(pos, pos + length).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask cycles through seven values by character position. For example, position 8
        // gives 8 % 7 = 1 and reuses position 1's mask. Each mask is combined with the call's key
        // before being applied.
        switch (i % 7) {
          case 0:
            mask = 6;
            break;
          case 1:
            mask = 123;
            break;
          case 2:
            mask = 76;
            break;
          case 3:
            mask = 75;
            break;
          case 4:
            mask = 66;
            break;
          case 5:
            mask = 76;
            break;
          default:
            mask = 83;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      // Interning makes equal decoded strings share one instance, and index moves to the next free
      // slot.
      target[index++] = new String(chars).intern();
      pos += length;
      // Decoding stops when the read position reaches or passes the end of the data. The index
      // returned is one past the last slot written.
      if (pos >= data.length()) {
        return index;
      }
      // The numeric value of the length character gives the next entry's length, and pos then
      // moves past that character to the entry's first character.
      length = data.charAt(pos);
      pos++;
    }
  }
}
