/*
 * Shows the details of one selected tree item as a grid of labelled rows in a Swing panel, rebuilt
 * from scratch each time redraw runs. The constructor loads the status icons, registers the panel
 * as a listener and does a first redraw; setItem, refresh and modification events all lead back to
 * redraw. Redraw clears the inner row panel and stores status icons chosen from the item's state
 * in fields that the row helpers then read. It then adds a group of rows chosen by item type,
 * followed by summary rows and, for a matching sibling, rule rows. Every text in the panel comes
 * from the string table filled by the static initializer, used directly or passed through
 * Messages.get.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

/**
 * Listens for model modification events through PanelListener and redraws on the relevant ones;
 * all visible content lives in rowPanel, which redraw empties and refills.
 */
public class DetailPanel extends JPanel implements PanelListener
{
   /**
    * Holds every label, layout constraint, property key and rule name the class uses, read only by
    * index after class initialization. The static block must stay above defaultTitle, since static
    * initializers run in textual order and defaultTitle reads slot 65.
    */
   private static final String strings[] = new String[172];
   /**
    * Walks each block as a run of chunks: the first chunk's length comes from firstLengths, and
    * every later chunk's length is the single character stored just before it.
    */
   static
   {
      // Two encoded blocks of length-prefixed chunks, each with its own key
      String[] blocks = { "", "" };
      // Length of the first chunk in each block, indexed the same way as blocks.
      char[] firstLengths = { 31, 37 };
      // Per-block XOR key: block 0 uses 35 and block 1 uses 4.
      int[] keys = { 35, 4 };
      // Running write position into strings, shared across both blocks, so the second block's
      // entries follow directly after the first block's.
      int count = 0;
      for (int block = 0; block < blocks.length; block++)
      {
         String data = blocks[block];
         int key = keys[block];
         // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk;
         // for later chunks that increment steps over the length character.
         int pos = -1;
         char chunkLength = firstLengths[block];
         while (true)
         {
            pos++;
            // Copies the chunk into its own array so it can be rewritten in place without touching
            // data.
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do
            {
               int n = -1;
               // Picks one of seven mixing values by position within the chunk, so the mask
               // pattern repeats every seven characters; for example index 9 gives 9 % 7 = 2, so n
               // = 12.
               switch (index % 7)
               {
               case 0:
                  n = 113;
                  break;
               case 1:
                  n = 25;
                  break;
               case 2:
                  n = 12;
                  break;
               case 3:
                  n = 1;
                  break;
               case 4:
                  n = 15;
                  break;
               case 5:
                  n = 80;
                  break;
               default:
                  n = 11;
                  break;
               }
               // Each character is XORed with key ^ n; in block 0 at index 9 the mask is 35 ^ 12 =
               // 47, and in block 1 at index 0 it is 4 ^ 113 = 117.
               chars[index] = (char) (chars[index] ^ (key ^ n));
               index++;
            }
            while (index < chars.length);
            // Each chunk fills the next slot, so the combined chunk count of both blocks must not
            // exceed the 172 slots of the table.
            strings[count++] = new String(chars).intern();
            // Moves past the chunk just read; reaching or passing the end of the block ends it,
            // otherwise the character at pos is taken as the next chunk's length.
            pos += chunkLength;
            if (pos >= data.length())
               break;
            chunkLength = data.charAt(pos);
         }
      }
   }

   // <editor-fold defaultstate="collapsed" desc="Constant and Variable Definitions">
   private static final String defaultTitle = strings[65];
   /**
    * These icons are loaded in the constructor; any that fail to load stay null, and the row
    * helpers compare status icons against them by identity.
    */
   private ImageIcon neutralIcon;
   private ImageIcon okIcon;
   private ImageIcon warningIcon;
   private ImageIcon errorIcon;
   private ImageIcon activeIcon;
   private ImageIcon inactiveIcon;
   /**
    * A null icon: a status set to it shows no icon, and the tests statusI != blankIcon amount to
    * null checks.
    */
   private ImageIcon blankIcon = null;
   /**
    * Inner panel holding every row; redraw replaces its layout and contents, while the outer panel
    * only hosts it.
    */
   private JPanel rowPanel = new JPanel();

   /**
    * Item whose details are shown; while it is null, redraw leaves rowPanel empty.
    */
   private TreeNode item = null;
   /**
    * Read only by addStyleRules, which adds rules to this kit's style sheet.
    */
   private HTMLEditorKit htmlKit = new HTMLEditorKit();
   /**
    * Source of the current mode; while it is null, redraw returns without touching the panel.
    */
   private Preferences2 controller = null;

   /**
    * Field initializers run before the constructor body assigns the icons, so these five start as
    * null and only get real icons when redraw sets them; a value set by one redraw carries over to
    * the next unless overwritten.
    */
   private ImageIcon primaryStatusIcon = errorIcon;
   private ImageIcon secondaryStatusIcon = errorIcon;
   private ImageIcon tertiaryStatusIcon = neutralIcon;
   private ImageIcon linkStatusIcon = neutralIcon;
   private ImageIcon syncStatusIcon = neutralIcon;
   /**
    * Text for the mode row in addFileRows, set near the start of every redraw that gets past the
    * controller check.
    */
   private String modeText;
   
   //</editor-fold>
   
   public DetailPanel(String title, MainFrame4 jf, Preferences2 pcl)
   {
      // Registers the panel with the application and, when a controller is given, as its listener,
      // so later changes reach onModification.
      super();

      controller = pcl;
      Application2.getInstance().register(this);
      if (controller != null)
         controller.addListener(this);
      
      // Every icon uses the same first argument and size 16; an exception stops the remaining
      // loads, leaving the icons after the failing one null, and is only logged.
      try
      {
         activeIcon = IconLoader.load(strings[14], strings[58], 16);
         neutralIcon = IconLoader.load(strings[14], strings[118], 16);
         okIcon = IconLoader.load(strings[14], strings[109], 16);
         warningIcon = IconLoader.load(strings[14], strings[152], 16);
         errorIcon = IconLoader.load(strings[14], strings[121], 16);
         inactiveIcon = IconLoader.load(strings[14], strings[33], 16);
      }
      catch (Exception e)
      {
         Log.logger.error(strings[130] + e.getMessage());
      }

      // The outer layout holds just rowPanel under its own constraint; the row layout itself is
      // set on rowPanel in redraw.
      setLayout(new MigLayout(strings[98]));

      add(rowPanel, strings[66]);

      // Starting with no item means the first redraw below only clears rowPanel and resets its
      // layout.
      item = null;
      // ResizeListener receives this panel so it can act on it when the panel's size changes.
      addComponentListener(new ResizeListener(this));

      try
      {
         // Any exception from the first redraw is logged rather than thrown, so construction
         // completes even if drawing fails.
         redraw();
      }
      catch (Exception e)
      {
         Log.logger.error(Log.describe(e));
      }
   }

   /**
    * Redraws on the calling thread, unlike setItem, which defers the work.
    */
   public void refresh()
   {
      redraw();
   }
   
   /**
    * The item is stored at once, but rows are rebuilt later on the Swing event thread through
    * invokeLater, so code reading the panel right after this call still sees the previous rows; a
    * null item clears the panel on that later redraw.
    */
   public void setItem(final TreeNode p)
   {
      item = p;
      SwingUtilities.invokeLater(() -> {redraw();});
   }

   /* Helper Methods to Generate Horizontal Rows */

   private void addBasicRows()
   {

      // Adds name and description rows, two rows that appear only when their property is non-null,
      // three plain status icon rows and a link row at position 2 with the flag set; any exception
      // is logged and stops the rows after it.
      try
      {
         addTextRow(strings[54], item.getName());
         addTextRow(strings[102], item.getDescription());
         if (item.getProperty(strings[51]) != null)
         {
            addTextRow(Messages.get(strings[155]), item.getProperty(strings[51]).toString());
         }
         if (item.getProperty(strings[57]) != null)
         {
            addLabeledRow(Messages.get(strings[68]), item.getProperty(strings[57]).toString(), 2, true);
         }
         addIconOnlyRow(Messages.get(strings[43]), primaryStatusIcon);
         addIconOnlyRow(Messages.get(strings[149]), secondaryStatusIcon);
         addIconOnlyRow(Messages.get(strings[47]), tertiaryStatusIcon);
         addIconRow(Messages.get(strings[127]), linkStatusIcon, 2, true);
      }
      catch (Exception e)
      {
         Log.logger.error(Log.describe(e));
      }
   }

   /**
    * Same leading rows as addBasicRows but with only the primary status and a flagged link row;
    * there is no try here, so an exception propagates to redraw.
    */
   private void addPrimaryRows()
   {
      addTextRow(strings[54], item.getName());
      addTextRow(strings[102], item.getDescription());
      if (item.getProperty(strings[51]) != null)
      {
         addTextRow(Messages.get(strings[155]), item.getProperty(strings[51]).toString());
      }
      if (item.getProperty(strings[57]) != null)
      {
         addLabeledRow(Messages.get(strings[68]), item.getProperty(strings[57]).toString(), 2, true);
      }
      addIconOnlyRow(Messages.get(strings[43]), primaryStatusIcon);
      addFlaggedIconRow(Messages.get(strings[127]), linkStatusIcon, true);
   }

   /**
    * Primary-style rows plus a flagged sync row that shows syncStatusIcon; like addPrimaryRows it
    * does not catch exceptions.
    */
   private void addExtendedRows()
   {
      addTextRow(strings[54], item.getName());
      addTextRow(strings[102], item.getDescription());
      if (item.getProperty(strings[51]) != null)
      {
         addTextRow(Messages.get(strings[155]), item.getProperty(strings[51]).toString());
      }
      if (item.getProperty(strings[57]) != null)
      {
         addLabeledRow(Messages.get(strings[68]),
                 item.getProperty(strings[57]).toString(), 2, true);
      }
      addIconOnlyRow(Messages.get(strings[43]), primaryStatusIcon);
      addFlaggedIconRow(Messages.get(strings[127]), linkStatusIcon, true);
      addFlaggedIconRow(Messages.get(strings[40]), syncStatusIcon, true);
   }

   /**
    * Same shape as addExtendedRows, with its own label and property keys taken from the table.
    */
   private void addTypeRows()
   {
      addTextRow(strings[26], item.getName());
      addTextRow(strings[90], item.getDescription());
      if (item.getProperty(strings[94]) != null)
      {
         addTextRow(Messages.get(strings[80]), item.getProperty(strings[51]).toString());
      }
      if (item.getProperty(strings[150]) != null)
      {
         addLabeledRow(Messages.get(strings[13]),
                 item.getProperty(strings[57]).toString(), 2, true);
      }
      addIconOnlyRow(Messages.get(strings[15]), primaryStatusIcon);
      addFlaggedIconRow(Messages.get(strings[135]), linkStatusIcon, true);
      addFlaggedIconRow(Messages.get(strings[165]), syncStatusIcon, true);
   }

   /**
    * Property values are passed straight through as row values here, and the mode row reads
    * modeText, so redraw must set modeText before this runs; secondary status goes at position 2
    * with no flag.
    */
   private void addFileRows()
   {
      addTextRow(strings[54], item.getName());
      addTextRow(strings[102], item.getDescription());
      if (item.getProperty(strings[110]) != null)
      {
         addTextRow(Messages.get(strings[163]),
                 item.getProperty(strings[143]));
      }
      if (item.getProperty(strings[8]) != null)
      {
         addTextRow(Messages.get(strings[3]),
                 item.getProperty(strings[128]));
      }
      if (item.getProperty(strings[81]) != null)
      {
         addFlaggedRow(Messages.get(strings[156]),
                 item.getProperty(strings[167]), true);
      }
      addTextRow(Messages.get(strings[159]), modeText);
      addIconOnlyRow(Messages.get(strings[43]), primaryStatusIcon);
      addIndexedIconRow(Messages.get(strings[41]), secondaryStatusIcon, 2);
      addIconRow(Messages.get(strings[127]), linkStatusIcon, 2, true);
   }

   /**
    * Shortest group: the leading text rows, primary status and the link row at position 2 with the
    * flag; exceptions are logged.
    */
   private void addMinimalRows()
   {
      try
      {
         addTextRow(strings[54], item.getName());
         addTextRow(strings[102], item.getDescription());
         if (item.getProperty(strings[51]) != null)
         {
            addTextRow(Messages.get(strings[155]), item.getProperty(strings[51]).toString());
         }
         if (item.getProperty(strings[57]) != null)
         {
            addLabeledRow(Messages.get(strings[68]),
                    item.getProperty(strings[57]).toString(), 2, true);
         }
         addIconOnlyRow(Messages.get(strings[43]), primaryStatusIcon);
         addIconRow(Messages.get(strings[127]), linkStatusIcon, 2, true);
      }
      catch (Exception e)
      {
         Log.logger.error(Log.describe(e));
      }
   }

   /**
    * Adds a bold right-aligned key label and a value label, both on light grey. The key border
    * omits the right edge and the value border the left, so the pair reads as one boxed row. The
    * value's constraint is a base string plus optional suffixes: the flag appends one fixed
    * suffix, and a positive valuePos appends another followed by the number, so valuePos 2 ends
    * the constraint with that suffix and "2"; zero or negative adds nothing.
    */
   private void addLabeledRow(String key, String value, int valuePos, boolean traceOutlier)
   {
      try
      {
         JLabel l = new JLabel("");
         JLabel v = new JLabel("");
         String status = "";

         // Without this, the leading space added below would turn a null value into the text "
         // null".
         if (value == null)
         {
            value = "";
         }

         l.setText(key);
         l.setOpaque(true);
         l.setBackground(new Color(240, 240, 240));
         l.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
         l.setHorizontalAlignment(JLabel.RIGHT);
         makeBold(l);
         rowPanel.add(l, strings[60]);
         // The leading space keeps the value text off the border.
         v.setText(" " + value);
         v.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
         v.setOpaque(true);
         v.setBackground(new Color(240, 240, 240));
         // The flag suffix comes before the position suffix here; addIconRow appends them in the
         // opposite order.
         if (traceOutlier)
         {
            status += strings[71];
         }
         if (valuePos > 0)
         {
            status += strings[84] + valuePos;
         }
         rowPanel.add(v, strings[1] + status);
      }
      catch (Exception e)
      {
         Log.logger.error(Log.describe(e));
      }
   }

   /**
    * Plain row with no position and no flag; addLabeledRow already catches its own exceptions, so
    * this try is a second guard.
    */
   private void addTextRow(String key, String value)
   {
      try
      {
         addLabeledRow(key, value, 0, false);
      }
      catch (Exception e)
      {
         Log.logger.error(Log.describe(e));
      }
   }

   /**
    * Row with a caller-chosen flag and no position.
    */
   private void addFlaggedRow(String key, String value, boolean traceOutlier)
   {
      addLabeledRow(key, value, 0, traceOutlier);
   }

   /**
    * Adds a key label and an icon label that share one background, chosen by comparing the icon by
    * identity with the loaded icons: errorIcon gives light red, okIcon light green, warningIcon
    * light yellow, and anything else, including blankIcon, keeps light grey.
    */
   private void addIconRow(String key, ImageIcon value, int valuePos, boolean traceOutlier)
   {
      JLabel l = new JLabel();
      JLabel v = new JLabel();
      String status = "";
      l.setText(key);
      l.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
      l.setHorizontalAlignment(JLabel.RIGHT);
      l.setOpaque(true);
      Color c = new Color(240, 240, 240);

      makeBold(l);
      rowPanel.add(l, strings[153]);

      // A null icon leaves the value cell empty.
      v.setIcon(value);
      v.setOpaque(true);
      if (value == errorIcon)
      {
         c = new Color(255, 220, 220);
      }
      if (value == okIcon)
      {
         c = new Color(230, 255, 230);
      }
      if (value == warningIcon)
      {
         c = new Color(255, 255, 230);
      }
      // Both halves get the colour, so the whole row is tinted, not just the icon cell.
      l.setBackground(c);
      v.setBackground(c);
      v.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
      // Position suffix first, then flag suffix: valuePos 2 with the flag gives base + position
      // suffix + "2" + flag suffix.
      if (valuePos > 0)
      {
         status += strings[122] + valuePos;
      }
      if (traceOutlier)
      {
         status += strings[124];
      }
      rowPanel.add(v, strings[161] + status);
   }

   /**
    * Icon row with no position and no flag.
    */
   private void addIconOnlyRow(String key, ImageIcon value)
   {
      addIconRow(key, value, 0, false);
   }

   /**
    * Icon row with a caller-chosen flag and no position.
    */
   private void addFlaggedIconRow(String key, ImageIcon value, boolean traceOutlier)
   {
      addIconRow(key, value, 0, traceOutlier);
   }

   /**
    * Icon row at a caller-chosen position with no flag.
    */
   private void addIndexedIconRow(String key, ImageIcon value, int valuePos)
   {
      addIconRow(key, value, valuePos, false);
   }

   /**
    * Adds each of the given style rules to the style sheet of the HTML kit.
    *
    * @param rules Array of String entries, each of which defines a style rule.
    */
   public void addStyleRules(String[] rules)
   {
      // Both paths add every entry in array order; the only difference is that the path without
      // shared text reads rules[0] unconditionally, so there rules must be non-null and non-empty.
      StyleSheet s = htmlKit.getStyleSheet();
      String shared = ThemeSettings.getSharedText();
      int index = 0;
      // Without shared text the first rule is added before the length is checked
      if (shared == null)
      {
         s.addRule(rules[index]);
         index++;
      }
      for (; index < rules.length; index++)
      {
         s.addRule(rules[index]);
      }
   }

   /* Support Methods that Assemble and Utilize Other Methods */
   private JPanel buildSummaryPanel(int i, int k)
   {
      /* 
         Generate headers
       */
      JLabel status = new JLabel();
      // Adds a five-column header row, then one detail row for each rule name that
      // RowRules.matchesPart accepts for the item, in the fixed order of the checks below. Each
      // buildDetailRows call returns the panel it was given, so reassigning rowPanel keeps it on
      // the same object; i and k pass through unchanged, and redraw supplies the mode and -1.
      JLabel pattern = new JLabel();
      JLabel corrected = new JLabel();
      JLabel result = new JLabel();
      JLabel minMaxCurrent = new JLabel();
      Font f = status.getFont();
      // The headers share the font of a fresh label, so the bold toggle in styleHeaderLabel starts
      // from that label's default style.
      styleHeaderLabel(status, f, strings[37]);
      styleHeaderLabel(pattern, f, strings[75]);
      styleHeaderLabel(corrected, f, strings[44]);
      styleHeaderLabel(result, f, strings[145]);
      styleHeaderLabel(minMaxCurrent, f, strings[0]);
      rowPanel.add(status, strings[138]);
      rowPanel.add(pattern, strings[138]);
      rowPanel.add(corrected, strings[138]);
      rowPanel.add(result, strings[138]);
      // The last header takes a different constraint from the four before it, ending the header
      // row; detail rows repeat this pattern for their fifth cell.
      rowPanel.add(minMaxCurrent, strings[141]);
      /*
         Generate labels and conditionally generated data/icons according to type of rule
       */
      if (item == null)
         return rowPanel;
      // With a null item the method has already returned after adding headers only; the type must
      // be non-null, since equalsIgnoreCase is called on it below.
      String leader = item.getType();

      // The checks are independent, so an item matching several names gets several rows, in this
      // order.
      if (RowRules.matchesPart(strings[21], item))
      {
         rowPanel = buildDetailRows(strings[21], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[166], item))
      {
         rowPanel = buildDetailRows(strings[166], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[92], item))
      {
         rowPanel = buildDetailRows(strings[92], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[97], item))
      {
         rowPanel = buildDetailRows(strings[97], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[63], item))
      {
         rowPanel = buildDetailRows(strings[63], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[132], item))
      {
         rowPanel = buildDetailRows(strings[132], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[136], item))
      {
         rowPanel = buildDetailRows(strings[136], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[148], item))
      {
         rowPanel = buildDetailRows(strings[148], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[46], item))
      {
         rowPanel = buildDetailRows(strings[46], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[134], item))
      {
         rowPanel = buildDetailRows(strings[134], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[50], item))
      {
         rowPanel = buildDetailRows(strings[50], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[9], item))
      {
         rowPanel = buildDetailRows(strings[9], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[18], item))
      {
         rowPanel = buildDetailRows(strings[18], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[74], item))
      {
         rowPanel = buildDetailRows(strings[74], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[147], item))
      {
         rowPanel = buildDetailRows(strings[147], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[104], item))
      {
         rowPanel = buildDetailRows(strings[104], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[140], item))
      {
         rowPanel = buildDetailRows(strings[140], i, k, rowPanel);
      }
      // This pair is chosen by type name, ignoring case, rather than by matchesPart, and always
      // adds its two rows together.
      if (leader.equalsIgnoreCase(strings[106])
              || leader.equalsIgnoreCase(strings[73]))
      {
         rowPanel = buildDetailRows(strings[70], i,
                 k, rowPanel);
         rowPanel = buildDetailRows(strings[31], i,
                 k, rowPanel);
      }
      if (RowRules.matchesPart(strings[129], item))
      {
         rowPanel = buildDetailRows(strings[129], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[91], item))
      {
         rowPanel = buildDetailRows(strings[91], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[12], item))
      {
         rowPanel = buildDetailRows(strings[12], i, k, rowPanel);
      }
      if (RowRules.matchesPart(strings[87], item))
      {
         rowPanel = buildDetailRows(strings[87], i, k, rowPanel);
      }

      return rowPanel;
   }

   /**
    * Text goes through Messages.get. The style is XORed with BOLD, which toggles it: a plain font
    * (style 0) becomes bold (0 ^ 1 = 1), but an already bold one becomes plain (1 ^ 1 = 0);
    * makeBold ORs instead and always yields bold.
    */
   private void styleHeaderLabel(JLabel label, Font f, String stringValue)
   {
      label.setText(Messages.get(stringValue));
      label.setHorizontalAlignment(JLabel.CENTER);
      label.setBorder(BorderFactory.createLineBorder(Color.gray));
      label.setOpaque(true);
      label.setBackground(Color.white);
      label.setFont(f.deriveFont(f.getStyle() ^ Font.BOLD));
   }

   /**
    * Header labels go into rowPanel while rule rows go into p; redraw passes rowPanel, so both end
    * up in the same panel. Each rule name that RowRules.matchesPart accepts adds one row through
    * addRuleRow, in the order below.
    */
   private JPanel buildHeaderPanel(JPanel p)
   {
      JLabel objective = new JLabel();
      JLabel pointDescription = new JLabel();
      JLabel intermediate = new JLabel();
      JLabel centralArea = new JLabel();
      JLabel description = new JLabel();
      Font f = objective.getFont();
      styleHeaderLabel(objective, f, strings[27]);
      styleHeaderLabel(pointDescription, f, strings[30]);
      styleHeaderLabel(intermediate, f, strings[103]);
      styleHeaderLabel(centralArea, f, strings[62]);
      styleHeaderLabel(description, f, strings[139]);
      rowPanel.add(objective, strings[138]);
      rowPanel.add(pointDescription, strings[137]);
      rowPanel.add(centralArea, strings[138]);
      rowPanel.add(description, strings[141]);
      // With no item only the headers are added.
      if (item == null)
         return p;
      String itemDesc = item.getDescription();
      if (RowRules.matchesPart(strings[123], item))
      {
         addRuleRow(p, strings[123]);
      }
      if (RowRules.matchesPart(strings[2], item))
      {
         addRuleRow(p, strings[2]);
      }
      if (RowRules.matchesPart(strings[119], item))
      {
         addRuleRow(p, strings[119]);
      }
      if (RowRules.matchesPart(strings[112], item))
      {
         addRuleRow(p, strings[112]);
      }
      if (RowRules.matchesPart(strings[42], item))
      {
         addRuleRow(p, strings[42]);
      }
      if (RowRules.matchesPart(strings[10], item))
      {
         addRuleRow(p, strings[10]);
      }
      return p;
   }

   /**
    * Builds one four-cell row for one of six known rule names; any other name, or a null item,
    * returns p with nothing added. A known name sets the bold label, an intermediate text from a
    * RowRules formatter prefixed with a localized description, the objective text from the item's
    * label lookup, and a status from the item.
    */
   private JPanel addRuleRow(JPanel p, String ruleName)
   {
      if (item == null)
         return p;

      String label = null, objectiveText = null,
              intermediateText = null;
      ImageIcon statusI = null;

      // variantIndex 1 and formIndex -1 are the key arguments for the status lookup; variantIndex
      // is then overwritten with that lookup's result.
      int variantIndex = 1, formIndex = -1;
      String descriptionText = Messages.get(strings[67]);

      if (ruleName.equals(strings[48]))
      {
         label = strings[120];
         intermediateText = RowRules.formatMinGap();
         // Although the null test comes second, "".equals(null) is false, so a null result still
         // reaches it and becomes the empty string.
         if (!"".equals(intermediateText) && intermediateText != null)
            intermediateText = descriptionText + intermediateText + "";
         else
            intermediateText = "";
         objectiveText = item.lookupLabel(LabelParser.buildKey(ruleName, -1, -1, false, false, false, false, true));
         variantIndex = item.statusOf(LabelParser.buildVariantKey(ruleName, variantIndex, formIndex));
      }
      else if (ruleName.equals(strings[38]))
      {
         label = strings[151];
         intermediateText = RowRules.formatMaxGap();
         if (!"".equals(intermediateText) && intermediateText != null)
            intermediateText = descriptionText + intermediateText + "";
         else
            intermediateText = "";
         objectiveText = item.lookupLabel(LabelParser.buildKey(ruleName, -1, -1, false, false, false, false, true));
         variantIndex = item.statusOf(LabelParser.buildVariantKey(ruleName, variantIndex, formIndex));
      }
      else if (ruleName.equals(strings[53]))
      {
         label = strings[32];
         intermediateText = RowRules.formatSpan();
         if (!"".equals(intermediateText) && intermediateText != null)
            intermediateText = descriptionText + intermediateText + "";
         else
            intermediateText = "";
         // This branch passes false as the last key flag, where the other five pass true.
         objectiveText = item.lookupLabel(LabelParser.buildKey(ruleName, -1, -1, false, false, false, false, false));
         variantIndex = item.statusOf(LabelParser.buildVariantKey(ruleName, variantIndex, formIndex));
      }
      else if (ruleName.equals(strings[100]))
      {
         label = strings[16];
         intermediateText = RowRules.formatMinGap();
         if (!"".equals(intermediateText) && intermediateText != null)
            intermediateText = descriptionText + intermediateText + "";
         else
            intermediateText = "";
         objectiveText = item.lookupLabel(LabelParser.buildKey(ruleName, -1, -1, false, false, false, false, true));
         variantIndex = item.statusOf(LabelParser.buildVariantKey(ruleName, variantIndex, formIndex));
      }
      else if (ruleName.equals(strings[99]))
      {
         label = strings[86];
         intermediateText = RowRules.formatAngleFromRad();
         if (!"".equals(intermediateText) && intermediateText != null)
            intermediateText = descriptionText + intermediateText + "";
         else
            intermediateText = "";
         objectiveText = item.lookupLabel(LabelParser.buildKey(ruleName, -1, -1, false, false, false, false, true));
         variantIndex = item.statusOf(LabelParser.buildVariantKey(ruleName, variantIndex, formIndex));
      }
      else if (ruleName.equals(strings[28]))
      {
         label = strings[59];
         intermediateText = RowRules.formatMinGap();
         if (!"".equals(intermediateText) && intermediateText != null)
            intermediateText = descriptionText + intermediateText + "";
         else
            intermediateText = "";
         objectiveText = item.lookupLabel(LabelParser.buildKey(ruleName, -1, -1, false, false, false, false, true));
         variantIndex = item.statusOf(LabelParser.buildVariantKey(ruleName, variantIndex, formIndex));
      }
      else
      {
         return p;
      }
      // Status 1 maps to okIcon, 0 to errorIcon, and any other value to blankIcon, which leaves
      // the status cell without an icon.
      if (variantIndex == 1)
         statusI = okIcon;
      else if (variantIndex == 0)
         statusI = errorIcon;
      else
         statusI = blankIcon;
      
      /* Create panels */
      JLabel cell0 = createCell(label, true);
      // Cell order here is label, intermediate text, objective text, status, whereas
      // buildDetailRows puts the objective before the intermediate text.
      JLabel cell1 = createCell(intermediateText, false);
      JLabel cell2 = createCell(objectiveText, false);

      /* Format sub-panels per status value */
      JLabel cell4 = createCell("", false);
      if (statusI != blankIcon)
         cell4.setIcon(statusI);
      
      /* Add sub-panels to container */
      p.add(cell0, strings[82]);
      p.add(cell1, strings[88]);
      p.add(cell2, strings[138]);
      p.add(cell4, strings[116]);

      return p;
   }

   /**
    * Builds one five-cell row (label, objective, intermediate, detail, status) for a rule name,
    * appends it to p and returns p. Branches follow three shapes: objective joined to a path, a
    * RowRules formatter result prefixed with a localized description, or a blank intermediate
    * cell. A name matching no branch leaves every text null and status -1, so an empty row with no
    * icon is still added. item must be non-null.
    */
   public JPanel buildDetailRows(String ruleName, int i, int k, JPanel p)
   {
      int status = -1;
      String label = null, objectiveText = null,
              intermediateText = null, detailText = null;
      ImageIcon statusI = null;
      // Prefix for formatter results, looked up on every call even when the chosen branch does not
      // use it.
      String descriptionText = Messages.get(strings[76]);

      /*
         Fill the row texts according to the rule name.
       */
      if (ruleName.equals(strings[64]))
      {
         // Path-style row: the objective comes from the label lookup with the first flag set,
         // joined to RowRules' default path; the same key with that flag cleared gives the
         // intermediate text, and the detail text is keyed by a different table entry.
         label = strings[24];
         String objective = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, true, false, false, false, true));
         String path = RowRules.getDefaultPath();
         // String concatenation turns a null objective or path into the text "null" instead of
         // failing.
         objectiveText = objective + strings[29] + path + "";
         intermediateText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         detailText = item.lookupLabel(LabelParser.buildKey(strings[169], i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[52]))
      {
         label = strings[158];
         String objective = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, true, false, false, false, true));
         String path = RowRules.getDefaultPath();
         objectiveText = objective + strings[29] + path + "";
         intermediateText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         detailText = item.lookupLabel(LabelParser.buildKey(strings[115], i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[107]))
      {
         // Formatter-style row: the objective is the formatter result prefixed with
         // descriptionText when non-empty, else empty, and the intermediate text is a single
         // space.
         label = Messages.get(strings[95]);
         objectiveText = RowRules.getRawText();
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";
         intermediateText = " ";
         // This branch and the next pass false as the last flag for the detail lookup, unlike the
         // formatter branches after them.
         detailText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, false));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[157]))
      {
         label = Messages.get(strings[22]);
         objectiveText = RowRules.formatObjective(item.getObjectiveValue());
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";
         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, false));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[35]))
      {
         label = strings[50];
         objectiveText = RowRules.formatPointByName(item.getPointText());
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";
         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[93]))
      {
         label = strings[148];
         // formatPointFor receives a different table entry than ruleName, together with the item's
         // subtitle text.
         objectiveText = RowRules.formatPointFor(strings[97], item.getSubtitleText());
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";
         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[131]))
      {
         label = strings[46];
         objectiveText = RowRules.formatPointFor(strings[63], item.getSubtitleText());
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";

         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[154]))
      {
         label = strings[147];
         objectiveText = RowRules.formatPointByName(item.getPointText());
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";
         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[79]))
      {
         label = strings[9];
         objectiveText = RowRules.formatPointFor(strings[97], item.getSubtitleText());
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";

         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[77]))
      {
         label = strings[18];
         objectiveText = RowRules.formatPointFor(strings[63], item.getSubtitleText());
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";

         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[19]))
      {
         label = Messages.get(strings[126]);
         objectiveText = RowRules.formatPointFor(strings[132], item.getSubtitleText());
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";

         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[144]))
      {
         label = strings[74];
         objectiveText = RowRules.formatPointFor(strings[132], item.getSubtitleText());
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";

         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[164]))
      {
         label = strings[125];
         objectiveText = RowRules.formatRange(item.getValueText());
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";
         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[49]))
      {
         label = Messages.get(strings[133]);
         objectiveText = RowRules.formatPart(item);
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";
         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[162]))
      {
         label = Messages.get(strings[170]);
         objectiveText = RowRules.formatPart(item);
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";
         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[96]))
      {
         label = Messages.get(strings[23]);
         objectiveText = RowRules.formatPart(item);
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";
         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[113]))
      {
         // These rows have an empty label, and the detail lookup is keyed by a separate table
         // entry while the status lookup still uses ruleName.
         label = "";
         objectiveText = RowRules.formatPointByName(item.getPointText());
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";
         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(strings[55], i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[160]))
      {
         label = "";
         objectiveText = RowRules.formatPointFor(ruleName, item.getSubtitleText());
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";
         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(strings[20], i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[11]))
      {
         label = "";
         objectiveText = RowRules.formatPointFor(ruleName, item.getSubtitleText());
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";
         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(strings[105], i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[114]))
      {
         label = "";
         String objective = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, true, false, false, false, true));
         // Here the path comes from the item for this rule instead of RowRules.getDefaultPath().
         String path = item.getPathFor(ruleName);
         // This branch uses a different separator entry than the other path-style rows.
         objectiveText = objective + strings[7] + path + "";
         intermediateText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         detailText = item.lookupLabel(LabelParser.buildKey(strings[171], i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[45]))
      {
         label = "";
         String objective = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, true, false, false, false, true));
         String path = item.getPathFor(ruleName);
         objectiveText = objective + strings[29] + path + "";
         intermediateText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         detailText = item.lookupLabel(LabelParser.buildKey(strings[101], i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[85]))
      {
         label = "";
         String objective = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, true, false, false, false, true));
         String path = item.getPathFor(ruleName);
         objectiveText = objective + strings[29] + path + "";
         intermediateText = item.lookupLabel(LabelParser.buildKey(ruleName, i, k, false, false, false, false, true));
         detailText = item.lookupLabel(LabelParser.buildKey(strings[61], i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      else if (ruleName.equals(strings[117]))
      {
         label = Messages.get(strings[4]);
         objectiveText = RowRules.formatPointFor(ruleName, item.getSubtitleText());
         if (!"".equals(objectiveText) && objectiveText != null)
            objectiveText = descriptionText + objectiveText + "";
         else
            objectiveText = "";
         intermediateText = " ";
         detailText = item.lookupLabel(LabelParser.buildKey(strings[168], i, k, false, false, false, false, true));
         status = item.statusOf(LabelParser.buildVariantKey(ruleName, i, k));
      }
      /*
         Create panels, format sub-panels per status value
       */
      if (status == 1)
         statusI = okIcon;
      else if (status == 0)
         statusI = errorIcon;
      else
         statusI = blankIcon;

      /* Create panels */
      JLabel cell0 = createCell(label, true);
      // Only the label cell is bold; a null text from an unmatched name or an empty lookup leaves
      // its cell blank.
      JLabel cell1 = createCell(objectiveText, false);
      JLabel cell2 = createCell(intermediateText, false);
      JLabel cell3 = createCell(detailText, false);

      /* Format sub-panels per status value */
      JLabel cell4 = createCell("", false);
      if (statusI != blankIcon)
         cell4.setIcon(statusI);
      
      /* Add sub-panels to container */
      p.add(cell0, strings[138]);
      // The first four cells share one constraint and the status cell takes the row-ending one,
      // lining up with the five summary headers.
      p.add(cell1, strings[138]);
      p.add(cell2, strings[138]);
      p.add(cell3, strings[138]);
      p.add(cell4, strings[141]);
      return p;
   }

   /**
    * Returns a centred, opaque white cell with a light grey line border; bold is applied through
    * makeBold only when requested.
    */
   private JLabel createCell(String label, boolean boldText)
   {
      JLabel cell = new JLabel();
      cell.setText(label);
      cell.setBorder(BorderFactory.createLineBorder(Color.lightGray));
      cell.setHorizontalAlignment(JLabel.CENTER);
      if (boldText)
         makeBold(cell);
      cell.setOpaque(true);
      cell.setBackground(Color.white);
      return cell;
   }

   /**
    * ORing BOLD into the current style keeps the italic bit and makes repeat calls idempotent:
    * style 2 (italic) becomes 3, and style 1 stays 1.
    */
   private void makeBold(JLabel label)
   {
      // Derive a bold variant of the label's current font
      Font f = label.getFont();
      label.setFont(f.deriveFont(f.getStyle() | Font.BOLD));
   }

   /**
    * Rebuilds the panel in a fixed order: clear rowPanel, set its layout, set modeText, choose the
    * status icons, add the row group for the item type, add summary rows, then sibling comparison
    * rows. The icon fields must be set before the row group runs, because the add*Rows helpers
    * read them. Called from the constructor, refresh, setItem and onModification.
    */
   final void redraw()
   {
      // Read once, so every shortcut below follows the same value within one redraw.
      String shared = ThemeSettings.getSharedText();
      // Without a controller the panel keeps whatever it showed before; nothing is cleared.
      if (controller == null)
      {
         return;
      }
      // Clearing before the item check means a null item leaves an empty panel.
      rowPanel.removeAll();
      rowPanel.revalidate();
      rowPanel.repaint();
      // A fresh layout each time drops any constraint state left by the previous rows.
      rowPanel.setLayout(new net.miginfocom.swing.MigLayout(strings[78], strings[108], strings[111]));
      int mode = controller.getMode();
      // Mode 2 selects one label and every other mode value the other.
      modeText = (mode == 2)
              ? (strings[69])
              : (strings[34]);
      String type;
      /*
       * Generate the rows matching the type of the item
       */
      if (item == null)
      {
         return;
      }
      // The type must be non-null, since its hashCode drives the row group choice below.
      String leader = item.getType();
      /* Primary status shows whether the item is shown in the current mode */
      if (item.isShownIn(mode))
         primaryStatusIcon = okIcon;
      else
         primaryStatusIcon = blankIcon;
      /*
         Secondary and tertiary status rows follow the kind and status of the item
       */
      int kind = item.resolveKind();
// Kind 1 marks the item active and sets the tertiary icon from its status, 1 to warning and 0 to
// error; kind 0 marks it inactive. Other kinds or statuses assign nothing, so those icons keep
// their values from an earlier redraw. With shared text present, breaking out skips the remaining
// tests.
view:
      {
         if (kind == 1)
         {
            secondaryStatusIcon = activeIcon;
            if (item.getStatus() == 1)
            {
               tertiaryStatusIcon = warningIcon;
               if (shared != null)
               {
                  break view;
               }
            }

            if (item.getStatus() == 0)
            {
               tertiaryStatusIcon = errorIcon;
               if (shared != null)
               {
                  break view;
               }
            }
         }
         if (kind == 0)
            secondaryStatusIcon = inactiveIcon;
      }

// The item's state for the current mode picks the link icon: 1 gives okIcon, 0 errorIcon, and any
// other value keeps the previous icon.
view0:
      {
         int tempStatus = item.getStateFor(mode);
         if (tempStatus == 1)
         {
            linkStatusIcon = okIcon;
            if (shared != null)
            {
               break view0;
            }
         }

         if (tempStatus == 0)
         {
            linkStatusIcon = errorIcon;
         }
      }

syncView:
      {
         // Count 1 with shared text present yields okIcon; every count other than 1 yields
         // errorIcon, as both remaining branches set the same icon.
         int syncValid = item.countOf(strings[146]);
         if (syncValid == 1)
         {
            syncStatusIcon = okIcon;
            if (shared != null)
            {
               break syncView;
            }
         }
         if (syncValid == 0)
         {
            syncStatusIcon = errorIcon;
         }
         else
         {
            syncStatusIcon = errorIcon;
         }
      }

      // The item's type selects which group of rows is added.
      type = leader;
      // Without shared text each row group falls through to the next one
      view9:
      {
         // Each labelled block encloses the next, and breaking a label resumes right after that
         // block, where its group is added: extendedView leads to addExtendedRows, fileView to
         // addFileRows, typeView to addTypeRows, minimalView to addMinimalRows, a plain break out
         // of the switch to addPrimaryRows, and fallbackView to one fallback text row. With shared
         // text present each path ends in break view9, so exactly one group runs.
         fallbackView:
         {
            minimalView:
            {
               typeView:
               {
                  extendedView:
                  {
                     fileView:
                     {
                        // The hash picks a case and equals confirms the exact string, so a
                        // different type whose hash collides gets the fallback row instead of a
                        // wrong group.
                        switch (type.hashCode())
                        {
                           case -1846435544:
                              if (!type.equals(strings[36]))
                              {
                                 break fallbackView;
                              }
                              break extendedView;
                           case -1812257982:
                              if (!type.equals(strings[72]))
                              {
                                 break fallbackView;
                              }
                              break fileView;
                           case -1103457724:
                              if (!type.equals(strings[25]))
                              {
                                 break fallbackView;
                              }
                              break typeView;
                           case 2104238:
                              if (!type.equals(strings[142]))
                              {
                                 break fallbackView;
                              }
                              break minimalView;
                           case 2507666:
                              if (!type.equals(strings[5]))
                              {
                                 break fallbackView;
                              }
                              break;
                           case 93087508:
                              if (!type.equals(strings[17]))
                              {
                                 break fallbackView;
                              }
                              // This type alone adds its rows inside the switch; with shared text
                              // present it then leaves the whole chain, otherwise the switch break
                              // carries on into addPrimaryRows.
                              addBasicRows();
                              if (shared == null)
                              {
                                 break;
                              }
                              break view9;
                           case 1347703757:
                              if (!type.equals(strings[89]))
                              {
                                 break fallbackView;
                              }
                              break fileView;
                           // Types with no matching case get only the fallback row.
                           default:
                              break fallbackView;
                        }
                        addPrimaryRows();
                        if (shared != null)
                        {
                           break view9;
                        }
                     }
                     addFileRows();
                     if (shared != null)
                     {
                        break view9;
                     }
                  }
                  addExtendedRows();
                  if (shared != null)
                  {
                     break view9;
                  }
               }
               addTypeRows();
               if (shared != null)
               {
                  break view9;
               }
            }
            addMinimalRows();
            if (shared != null)
            {
               break view9;
            }
         }
         // The fallback row has an empty key and a localized message as its value.
         addTextRow("", Messages.get(strings[83]));
      }
      // Summary rows follow the type group for every non-null item, with the mode as i and -1 as
      // k.
      buildSummaryPanel(mode, -1);

      // Comparison rows are added only when RowRules finds a sibling that is a PlanarPolygon whose
      // description equals a fixed table entry; the null test runs first.
      TreeNode sibling = RowRules.findSibling(item);
      if (sibling != null
              && (sibling instanceof PlanarPolygon)
              && strings[56].equals(
                      sibling.getDescription()))
      {
         String label = Messages.get(strings[6]);
         String itemDesc = item.getComment();
         String parentText = sibling.getComment();
         // The flagged row joins the item's comment and the sibling's with a separator entry; a
         // null comment appears as "null" through concatenation.
         addFlaggedRow(label, itemDesc + strings[39] + parentText, true);
         // Rule rows from the header panel go into rowPanel after everything else.
         buildHeaderPanel(rowPanel);
      }
   }

   /**
    * Redraws for structure, matrix, name, comment, hyperlink, group, locator-name and
    * create-mode-ended events; all other kinds are ignored. Structure and matrix changes marked
    * local are skipped entirely. Redraw runs on the thread that delivers the event, not through
    * invokeLater.
    */
   @Override
   public void onModification(ModificationEvent e)
   {
      String shared = ThemeSettings.getSharedText();
      switch (e.getKind())
      {
         case STRUCTURE_MODIFIED:
         case MATRIX_MODIFIED:
            // Local changes of these two kinds cause no redraw at all.
            if (e.isLocal())
            {
               return;
            }
            redraw();
            if (shared != null)
            {
               return;
            }
            // Without shared text this falls through to a second redraw
         case SRC_LOCATOR_NAME_MODIFIED:
         case CREATE_MODE_TERMINATED:
         case NAME_MODIFIED:
         case ITEM_GROUP_MODIFIED:
         case COMMENTS_MODIFIED:
         case HYPERLINK_MODIFIED:
            redraw();
            break;
         // Any other kind leaves the panel unchanged.
         default:
      }
   }

}
