package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog containing a list with {@code ValueRow}-s.
 *
 * @see ValueRow
 */
public class ListDialog extends JDialog {

   // VARIABLES ~
   private static final long serialVersionUID = 1L;

   private List<String> items;

   // CONSTRUCTORS ~
   /**
    * Constructs ListDialog to show everything from {@code config} path specified in {@code items} in a convenient way
    * @param owner The frame owning the dialog
    * @param config The {@code Config} from which the configuration-paths should be loaded from
    * @param items The paths to be looked up from {@code config}
    */
   public ListDialog(JFrame owner, Config config, String... items) {
      this(owner, config, Arrays.asList(items));
   }

   /**
    * Constructs ListDialog to show everything from {@code config} path specified in {@code items} in a convenient way
    * @param owner The frame owning the dialog
    * @param config The {@code Config} from which the configuration-paths should be loaded from
    * @param items The paths to be looked up from {@code config}
    */
   public ListDialog(JFrame owner, Config config, List<String> items) {
      super(owner, Dialog.ModalityType.APPLICATION_MODAL);
      this.items = items;

      initLayout(config);

      if (Checks.shouldResetFlags()) Strings2.setFlags(new String[3]);
   }

   // @formatter:off
   private static final String[] strings;
   static {
      String[] table = new String[11];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char segmentLength = '\f';
      int position = -1;
      nextSegment: while (true) {
         int key = 1;
         position++;
         String segment = data.substring(position, position + segmentLength);
         boolean secondPart = false;
         while (true) {
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
               int mask;
               switch (index % 7) {
                  case 0: mask = 41; break;
                  case 1: mask = 19; break;
                  case 2: mask = 61; break;
                  case 3: mask = 119; break;
                  case 4: mask = 101; break;
                  case 5: mask = 43; break;
                  default: mask = 113; break;
               }
               chars[index] = (char) (chars[index] ^ (key ^ mask));
               index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            position += segmentLength;
            if (secondPart) {
               if (position >= dataLength) {
                  strings = table;
                  break nextSegment;
               }
               segmentLength = data.charAt(position);
            } else {
               if (position < dataLength) {
                  segmentLength = data.charAt(position);
                  continue nextSegment;
               }
               // first part done, switch to the second encoded block
               data = "";
               dataLength = data.length();
               segmentLength = '+';
               position = -1;
            }
            key = 119;
            position++;
            segment = data.substring(position, position + segmentLength);
            secondPart = true;
         }
      }
   }

   // FUNCTIONS ~
   private void initLayout(Config config) {
      final String[] flags = Strings2.getFlags();

      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setTitle(strings[5]);

      getContentPane().setLayout(new MigLayout("",strings[8],strings[2]));
      setResizable(false);
      if (this.getParent() != null) {
         setBounds(this.getParent().getX(), this.getParent().getY(), 356, 356);
         setMaximumSize(new Dimension(this.getParent().getWidth() / 2, this.getParent().getHeight() / 2));
      }
      // with flags set, the default bounds also apply when there is a parent
      if (this.getParent() == null || flags != null) {
         setBounds(100, 100, 356, 356);
         setMaximumSize(new Dimension(512, 512));
      }

      final JScrollPane scrollPane = createScrollContent(config);

      this.getContentPane().add(scrollPane, strings[0]);

      // create button to confirm viewing is done (and dialog should be closed)
      JButton okButton = new JButton(strings[7]);
      okButton.addActionListener(e -> this.dispose());
      this.getContentPane().add(okButton, strings[10]);

      pack();
   }

   /**
    * Create the view and add items to it
    *
    * @param config  The config to get the items from
    * @return The scroll-view with items
    */
   private JScrollPane createScrollContent(Config config) {
      final String[] flags = Strings2.getFlags();
      final JPanel panel = new JPanel();

      StringBuilder columns = new StringBuilder();
      columns.append(strings[6]);
      int row = 0;
      // with flags set, one entry is appended before the item count is checked
      if (flags != null) {
         columns.append(strings[4]);
         row++;
      }
      for (; row < items.size(); row++) columns.append(strings[4]);
      
      panel.setLayout(new MigLayout("", strings[9], columns.toString()));

      // make a row with some component to display a path
      int index = 0;
      Iterator<String> iterator = items.iterator();
      // with flags set, the first item is taken without asking the iterator, when the list has one
      boolean takeWithoutCheck = flags != null && !items.isEmpty();
      while (takeWithoutCheck || iterator.hasNext()) {
         takeWithoutCheck = false;
         String itemPath = iterator.next();
         final ValueRow valueRow = new ValueRow(config.lookup(itemPath));

         panel.add(valueRow, String.format(strings[3], index++));
         panel.add(new JSeparator(), String.format(strings[1], index++));
      }

      final JScrollPane scrollPane = new JScrollPane(panel);
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

      if (this.getParent() != null) {
         scrollPane.setMaximumSize(new Dimension(this.getParent().getWidth(), this.getParent().getHeight() / 2));
      }
      if (this.getParent() == null || flags != null) {
         scrollPane.setMaximumSize(new Dimension(356, 356));
      }

      return scrollPane;
   }
   //@formatter:on
}
