/*
 * Shows an application-modal dialog with four check boxes, two mutually exclusive radio buttons,
 * and OK and Cancel buttons. The constructor builds and packs the layout. showDialog then blocks
 * in setVisible until confirm or cancel hides the dialog, and returns the stored result. Callers
 * read the choices afterwards through isOptionSelected, getSelectedOptions and isPrimarySelected.
 * Labels and layout strings come from a table decoded once in a static initializer, and the
 * visible labels pass through Messages.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionsDialog extends JDialog {

    /**
     * Created at field initialization, so it exists before the constructor adds it and lays it
     * out.
     */
    private final JPanel mainPanel = new JPanel();
    private JCheckBox firstCheckBox;
    private JCheckBox secondCheckBox;
    private JCheckBox thirdCheckBox;
    private JCheckBox fourthCheckBox;
    private JRadioButton primaryRadio;
    private JRadioButton secondaryRadio;

    /**
     * Starts as CANCEL_OPTION, so closing the window without either button reports cancel on the
     * first show; it is not reset between shows.
     */
    private int result = JOptionPane.CANCEL_OPTION;

    /**
     * Holds both radios so that selecting one clears the other.
     */
    private final ButtonGroup radioGroup = new ButtonGroup();

    /**
     * Starts the dialog on its own with no owner; any exception during construction or display is
     * logged rather than thrown.
     */
    public static void main(final String[] args) {
        try {
            final OptionsDialog dialog = new OptionsDialog(null);
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
        } catch (final Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /**
     * Compares the key with equals against four fixed strings, in order, and returns the matching
     * box's state. An unknown key returns false, and a null key throws NullPointerException at
     * option.equals.
     */
    public boolean isOptionSelected(String option) {
        if (option.equals(strings[20])) {
            return firstCheckBox.isSelected();
        }
        if (option.equals(strings[23])) {
            return secondCheckBox.isSelected();
        }
        if (option.equals(strings[29])) {
            return thirdCheckBox.isSelected();
        }
        if (option.equals(strings[28])) {
            return fourthCheckBox.isSelected();
        }
        return false;
    }

    /**
     * Builds a new list on each call by asking isOptionSelected about four fixed keys in a fixed
     * order. Each key appears at most once, and the list is empty when none is selected.
     */
    public List<String> getSelectedOptions() {
        List<String> selectedOptions = new ArrayList<>();

        if (isOptionSelected(strings[12])) {
            selectedOptions.add(strings[12]);
        }
        if (isOptionSelected(strings[15])) {
            selectedOptions.add(strings[15]);
        }
        if (isOptionSelected(strings[0])) {
            selectedOptions.add(strings[0]);
        }
        if (isOptionSelected(strings[30])) {
            selectedOptions.add(strings[30]);
        }

        return selectedOptions;
    }

    /**
     * True by default, since the constructor selects the primary radio.
     */
    public boolean isPrimarySelected() {
        return primaryRadio.isSelected();
    }

    public OptionsDialog(final Window parent) {
        // APPLICATION_MODAL blocks input to the application's other windows while this dialog is
        // shown, and makes setVisible(true) block the calling thread.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        // With a null parent the dialog is placed at the centre of the screen.
        setLocationRelativeTo(parent);
        setTitle(Messages.format(strings[19], new Object[0]));

        getContentPane().setLayout(new BorderLayout());

        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(mainPanel, strings[8]);
        mainPanel.setLayout(new MigLayout("", strings[33], strings[27]));

        final JPanel groupPanel = new JPanel();
        groupPanel.setBorder(new TitledBorder(null, new Messages(strings[18]).toString(), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));
        mainPanel.add(groupPanel, strings[3]);
        groupPanel.setLayout(new MigLayout("", strings[14], strings[16]));

        firstCheckBox = new JCheckBox(new Messages(strings[22]).toString());
        groupPanel.add(firstCheckBox, strings[6]);

        secondCheckBox = new JCheckBox(new Messages(strings[21]).toString());
        groupPanel.add(secondCheckBox, strings[5]);


        thirdCheckBox = new JCheckBox(new Messages(strings[10]).toString());
        groupPanel.add(thirdCheckBox, strings[31]);

        fourthCheckBox = new JCheckBox(new Messages(strings[24]).toString());
        groupPanel.add(fourthCheckBox, strings[31]);

        final JPanel radioPanel = new JPanel();
        mainPanel.add(radioPanel, strings[1]);
        radioPanel.setLayout(new MigLayout("", strings[7], strings[32]));


        primaryRadio = new JRadioButton(new Messages(strings[9]).toString());
        radioGroup.add(primaryRadio);
        radioPanel.add(primaryRadio, strings[25]);

        secondaryRadio = new JRadioButton(new Messages(strings[2]).toString());
        radioGroup.add(secondaryRadio);
        radioPanel.add(secondaryRadio, strings[26]);

        // Selected after both radios are in the group, so the group starts with exactly one
        // selection.
        primaryRadio.setSelected(true);


        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonPanel, strings[4]);

        // OK and Cancel only set result and hide the dialog; nothing here disposes it, so the same
        // instance can be shown again.
        final JButton okButton = new JButton(strings[11]);
        okButton.addActionListener((e) -> confirm());
        okButton.setActionCommand(strings[13]);
        buttonPanel.add(okButton);
        // Makes Enter in the dialog trigger OK.
        getRootPane().setDefaultButton(okButton);

        final JButton cancelButton = new JButton(strings[34]);
        cancelButton.addActionListener((e) -> cancel());
        cancelButton.setActionCommand(strings[17]);
        buttonPanel.add(cancelButton);

        // Sizes the dialog to its contents; showDialog positions it against its parent before each
        // show.
        pack();
    }

    /**
     * Filled once by the static block below and read by fixed index throughout the class.
     */
    private static final String[] strings;

    // The strings are stored as two encoded blobs of length-prefixed chunks
    static {
        // Sized for the total chunk count of both blobs; indices run across both blobs in order.
        String[] values = new String[35];
        int index = 0;
        String encodingEngine = "";
        int encodedLength = encodingEngine.length();
        // The first chunk's length is given here; each later chunk's length is the char that
        // follows the previous chunk.
        char newChunkMarker = 17;
        int position = -1;
        int key = 117;
        boolean lastPart = false;
        while (true) {
            // Starting at -1 makes the first chunk begin at 0; later increments skip the length
            // char just read.
            position++;
            String chunk = encodingEngine.substring(position, position + newChunkMarker);
            values[index++] = decode(chunk, key);
            position += newChunkMarker;
            if (position < encodedLength) {
                newChunkMarker = encodingEngine.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // After the first blob, the loop runs once more over the second blob with its own
            // first length and key, then stops at its end.
            lastPart = true;
            encodingEngine = "";
            encodedLength = encodingEngine.length();
            newChunkMarker = 18;
            position = -1;
            key = 84;
        }
        strings = values;
    }

    /**
     * XORs each char with key ^ mask, where mask repeats every seven chars, so applying it twice
     * restores the input. Example: with key 117, index 9 uses mask 30 and is XORed with 107.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        for (int w = 0; w < chars.length; w++) {
            int mask;
            switch (w % 7) {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 30;
                    break;
                case 3:
                    mask = 85;
                    break;
                case 4:
                    mask = 97;
                    break;
                case 5:
                    mask = 87;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[w] = (char) (chars[w] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    /**
     * Show the dialog. Returns JOptionPane.OK_OPTION or JOptionPane.CANCEL_OPTION.
     */
    public int showDialog(Component parent) {
        // Positions the dialog against parent, then blocks here, because the dialog is modal,
        // until confirm or cancel hides it.
        setLocationRelativeTo(parent);
        setVisible(true);
        // Returns whatever the last confirm or cancel set; closing through the window's own
        // control leaves it unchanged.
        return result;
    }

    public void confirm() {
        result = JOptionPane.OK_OPTION;
        // Hiding rather than disposing ends the blocked showDialog call while the components stay
        // readable for the getters.
        setVisible(false);
    }

    public void cancel() {
        result = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }
}
