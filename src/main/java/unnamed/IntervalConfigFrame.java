/*
 * Builds an always-on-top window for choosing a time interval as a count plus a unit, and passes
 * each choice to an IntervalListener as soon as a slider moves. The constructor lays out a toolbar
 * from createToolBar, two LabeledSlider controls and a status label. The sliders' listeners call
 * listener.setInterval or setUnit, then rebuild the status text with describeInterval. The unit
 * slider also resets the count to 1 and changes its maximum to suit the unit. Layout constraints,
 * captions and map keys come from a private string table that a static initializer fills when the
 * class loads.
 */
package unnamed;

import annotations.NonNull;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class IntervalConfigFrame extends JFrame {
    /**
     * Copied from the string table at construction and package-visible; nothing in this class
     * reads them again.
     */
    final String nameKey;
    final String titleKey;

    private final JPanel          contentPanel      = new JPanel();
    private       JLabel          statusLabel;
    private final JPanel          toolBarPanel      = new JPanel();
    /**
     * Assigned by createToolBar during construction and null until then.
     */
    JButton firstToolButton     = null;
    JButton secondToolButton    = null;
    private       JButton         thirdToolButton   = null;
    JButton fourthToolButton    = null;
    JButton fifthToolButton     = null;
    private       JButton sixthToolButton    = null;
    private       LabeledSlider   valueSelector;
    private       LabeledSlider   unitSelector;

    /**
     * Receives every interval and unit change as it happens, not only when OK is pressed.
     */
    final IntervalListener       listener;
    /**
     * createToolBar looks up labels and icons by fixed table keys; a missing key yields null for
     * that button's label or icon, as Map.get does.
     */
    private final Map<String, String> labels;
    private final Map<String, String> icons;

    public static void main(String[] args) {
        EventQueue.invokeLater(new IntervalFrameLauncher());
    }

    /**
     * Creates the frame.
     *
     * @param listener the interval listener
     * @param title    the title
     * @param labels   the label map
     * @param icons    the icon map
     */
    public IntervalConfigFrame(@NonNull final IntervalListener listener, final String title, final Map<String, String> labels, final Map<String, String> icons) {

        // The static table is already filled here, because static initialization finishes before
        // any constructor runs.
        nameKey  = strings[41];
        titleKey = strings[3];

        this.listener = listener;
        this.labels   = labels;
        this.icons    = icons;
        ValueSession.modeFlag();

        setAlwaysOnTop(true);
        setTitle(title);
        addCloseListener();
        // Closing only disposes this frame rather than ending the JVM; the listener added just
        // above also sees the close.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBounds(100, 100, 450, 300);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.setContentPane(contentPanel);

        contentPanel.setLayout(new MigLayout("", // layout constraints
                strings[28], // column constraints
                strings[0])); // row constraints

        {
            final JPanel panel = new JPanel();
            contentPanel.add(panel, strings[11]);
            panel.setLayout(new MigLayout("", // layout constraints
                    strings[31], // column constraints
                    strings[27])); // row constraints

            final JToolBar bar = createToolBar();
            toolBarPanel.add(bar);

            contentPanel.add(toolBarPanel, strings[45]);

            // Names are collected in ordinal order, so a unit slider position equals the ordinal
            // of the unit it shows and indexes straight back into units.
            final DurationUnit[] units = DurationUnit.values();
            final String[]       names = new String[units.length];

            for (int index = 0; index < units.length; index++) {
                names[index] = units[index].name();
            }

            {
                {
                    // The upper bound of 60 matches the limit the unit listener sets for SECONDS,
                    // the starting unit.
                    valueSelector = new LabeledSlider(strings[24], 1, 60, 1);
                    valueSelector.addValueListener((final ActionEvent e) -> {

                        // Every move sends the raw count to the listener first; the displayed
                        // value is derived afterwards.
                        final int value = valueSelector.getValue();
                        listener.setInterval(value);
                        double v = 0;
                        // At unit position 0 the count is shown divided by 1000, so a count of 250
                        // displays as 0.25; other positions show the count unchanged.
                        if (unitSelector.getValue() == 0) {
                            v = value / 1000.0;
                        } else {
                            v = value;
                        }
                        final String description = describeInterval();
                        statusLabel.setText(strings[20] + v + " " + description + strings[47]);
                    });
                    contentPanel.add(valueSelector, strings[5]);
                }

                // Starts at the ordinal of SECONDS, and the next line tells the listener the same
                // unit, so both agree before the user touches anything.
                unitSelector = new LabeledSlider(strings[18], names, DurationUnit.SECONDS.ordinal());
                listener.setUnit(DurationUnit.SECONDS);
                unitSelector.addValueListener((final ActionEvent e) -> {

                    final int flag = ValueSession.stateFlag();

                    DurationUnit unit = units[unitSelector.getValue()];
                    // The count drops to 1 before the maximum changes, so a large count such as
                    // 900 is never left above a smaller new limit like 24.
                    valueSelector.setValue(1);
                    // upper limit of the value selector for the chosen unit
                    limits:
                    {
                        // Each unit matches at most one branch, so the limit is the same whether
                        // the flag ends the block early or lets it check the rest. The limit is
                        // 1000, 60, 24 or 31, and stays unchanged for any other unit.
                        if (unit == DurationUnit.MILLISECONDS) {
                            valueSelector.setMaximum(1000);
                            if (flag == 0) {
                                break limits;
                            }
                        }
                        if (unit == DurationUnit.SECONDS || unit == DurationUnit.MINUTES) {
                            valueSelector.setMaximum(60);
                            if (flag == 0) {
                                break limits;
                            }
                        }

                        if (unit == DurationUnit.HOURS) {
                            valueSelector.setMaximum(24);
                            if (flag == 0) {
                                break limits;
                            }
                        }

                        if (unit == DurationUnit.DAY) {
                            valueSelector.setMaximum(31);
                        }
                    }
                    // The listener learns the new unit only after the count is reset and the limit
                    // set.
                    listener.setUnit(unit);
                    double v = 0;
                    // Same display rule as the count listener, applied to the count after the
                    // reset above.
                    if (unitSelector.getValue() == 0) {
                        v = valueSelector.getValue() / 1000.0;
                    } else {
                        v = valueSelector.getValue();
                    }
                    final String description = describeInterval();
                    statusLabel.setText(strings[20] + v + " " + description + strings[48]);
                });
                contentPanel.add(unitSelector, strings[13]);
            }

            // Assigned after both slider listeners are registered; they read it only when a slider
            // event runs.
            statusLabel = new JLabel(strings[43]);
            contentPanel.add(statusLabel, strings[15]);
        }
        {
            JPanel panel = new JPanel();
            panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            // getContentPane returns contentPanel, which was set as the content pane above.
            getContentPane().add(panel, strings[49]);
            {
                JButton okButton = new JButton(strings[22]);
                okButton.setActionCommand(strings[33]);
                // OK and Cancel both only hide the frame; neither undoes values already sent to
                // the listener while sliding.
                okButton.addActionListener((final ActionEvent e) -> {
                    setVisible(false);
                });
                panel.add(okButton);
                // Makes Enter trigger OK while the window has focus.
                getRootPane().setDefaultButton(okButton);
            }
            {
                JButton cancelButton = new JButton(strings[19]);
                cancelButton.setActionCommand(strings[29]);
                cancelButton.addActionListener((final ActionEvent e) -> {
                    setVisible(false);
                });
                panel.add(cancelButton);
            }
        }
    }

    /**
     * Adds the close listener.
     */
    protected void addCloseListener() {
        // WindowCloseHandler is given this frame; the constructor calls this before setting the
        // close operation.
        addWindowListener(new WindowCloseHandler(this));
    }

    /**
     * Creates the tool bar.
     *
     * @return the j tool bar
     */
    private JToolBar createToolBar() {
        // Not floatable, so the bar stays fixed inside toolBarPanel.
        final JToolBar bar = new JToolBar(SwingConstants.HORIZONTAL);
        bar.setFloatable(false);
        {
            final String label = labels.get(strings[21]);
            final String icon = icons.get(strings[4]);
            final Messages messages = new Messages(strings[40]);
            // Every button here follows one pattern: the label found under a table key fills four
            // text slots, the icon comes from another key, and a Messages is built from a table
            // string. Each also gets an action holding this frame and the size 32.
            firstToolButton = ButtonFactory.createButton(null,
                    label,
                    label,
                    label,
                    label,
                    icon,
                    null,
                    new FirstToolAction(this, ""),
                    messages,
                    32);
            firstToolButton.setSelected(false);
            bar.add(firstToolButton);
        }
        {
            final String label = labels.get(strings[26]);
            final String icon = icons.get(strings[36]);
            final Messages messages = new Messages(strings[23]);
            secondToolButton = ButtonFactory.createButton(null,
                    label,
                    label,
                    label,
                    label,
                    icon,
                    null,
                    new SecondToolAction(this, ""),
                    messages,
                    32);
            secondToolButton.setSelected(false);
            bar.add(secondToolButton);
        }

        {
            final String label = labels.get(strings[39]);
            final String icon = icons.get(strings[14]);
            final Messages messages = new Messages(strings[30]);
            thirdToolButton = ButtonFactory.createButton(null,
                    label,
                    label,
                    label,
                    label,
                    icon,
                    null,
                    new ThirdToolAction(this, ""),
                    messages,
                    32);
            thirdToolButton.setSelected(false);
            bar.add(thirdToolButton);
        }

        {
            final String label = labels.get(strings[8]);
            final String icon = icons.get(strings[2]);
            final Messages messages = new Messages(strings[44]);
            fourthToolButton = ButtonFactory.createButton(null,
                    label,
                    label,
                    label,
                    label,
                    icon,
                    null,
                    new FourthToolAction(this, ""),
                    messages,
                    32);
            fourthToolButton.setSelected(false);
            bar.add(fourthToolButton);
        }

        {
            final String label = labels.get(strings[17]);
            final String icon = icons.get(strings[7]);
            final Messages messages = new Messages(strings[46]);
            fifthToolButton = ButtonFactory.createButton(null,
                    label,
                    label,
                    label,
                    label,
                    icon,
                    null,
                    new FifthToolAction(this, ""),
                    messages,
                    32);
            // Only the fifth button starts selected; the other five start unselected.
            fifthToolButton.setSelected(true);
            bar.add(fifthToolButton);
        }

        {
            final String label = labels.get(strings[9]);
            final String icon = icons.get(strings[1]);
            final Messages messages = new Messages(strings[42]);
            sixthToolButton = ButtonFactory.createButton(null,
                    label,
                    label,
                    label,
                    label,
                    icon,
                    null,
                    new SixthToolAction(this, ""),
                    messages,
                    32);
            sixthToolButton.setSelected(false);
            bar.add(sixthToolButton);
        }

        return bar;
    }

    /**
     * Describe interval.
     *
     * @return the string
     */
    public String describeInterval() {
        // The unit position can match only one of the checks below, so the result is the same
        // whatever flag value comes back.
        final int flag = ValueSession.stateFlag();
        String    description = "";

        // For each unit position 0 to 4, the text depends only on whether the count is exactly 1,
        // e.g. position 2 with a count of 5 picks strings[38]; any other position returns the
        // empty string.
        if (unitSelector.getValue() == 0) {
            description = valueSelector.getValue() == 1 ? strings[16] : strings[37];
            if (flag == 0)
                return description;
        }
        if (unitSelector.getValue() == 1) {
            description = valueSelector.getValue() == 1 ? strings[12] : strings[34];
            if (flag == 0)
                return description;
        }
        if (unitSelector.getValue() == 2) {
            description = valueSelector.getValue() == 1 ? strings[6] : strings[38];
            if (flag == 0)
                return description;
        }
        if (unitSelector.getValue() == 3) {
            description = valueSelector.getValue() == 1 ? strings[10] : strings[25];
            if (flag == 0)
                return description;
        }
        if (unitSelector.getValue() == 4) {
            description = valueSelector.getValue() == 1 ? strings[35] : strings[32];
        }

        return description;
    }

    /**
     * Filled by the static initializer below with 50 entries; the constructor, createToolBar and
     * describeInterval index into it.
     */
    private static final String[] strings;

    // decodes the string table of this frame
    static {
        final String[] decoded = new String[50];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 14;
        // Begins at -1 because each pass increments before reading; after the first pass that
        // increment steps over the character holding the next chunk length.
        int position = -1;
        int key = 22;
        boolean lastPart = false;
        while (true) {
            position++;
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask follows the character position modulo 7, so index 9 uses the case-2
                // mask; XOR with key ^ mask undoes itself when applied twice.
                switch (index % 7) {
                    case 0:
                        mask = 56;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 120;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 82;
                        break;
                    default:
                        mask = 88;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // count must stay below 50, the array size; equal results share one interned instance.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                // The char value after a chunk sets the next chunk's length: a 14-character first
                // chunk spans 0 to 13, position 14 holds the next length, and that chunk starts at
                // 15.
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the second part of the data is decoded with another key
            data = "";
            dataLength = data.length();
            // The second part restarts at position -1 with its own first length and key; lastPart
            // stops the loop once that part is used up.
            chunkLength = 13;
            position = -1;
            key = 42;
            lastPart = true;
        }
        strings = decoded;
    }
}
