/*
 * Shows a modal dialog where the user picks a date, a time of day, or both, starting from a given
 * date, and keeps the choice in one shared Calendar. The constructor builds the panels and shows
 * only those the mode asks for. When visible is true, it blocks in setVisible until OK or Cancel
 * disposes the dialog. The OK handler merges the picker's year, month and day with the three
 * spinner values into the Calendar, and callers then read isConfirmed and getDateTime. Every label
 * and layout string comes from a table decoded once in a static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

public class DateTimeDialog extends JDialog {

    // Possible modes for selection
    public static final int MODE_DATE = 0;

    public static final int MODE_TIME = 1;

    public static final int MODE_DATE_TIME = 2;

    /**
     * Set true only by the OK handler; it stays false after Cancel or when the window is closed
     * any other way.
     */
    private boolean confirmed;

    /**
     * Holds the starting date and, after OK, the chosen date and time; getDateTime reads it, so it
     * is the dialog's only result state.
     */
    private Calendar calendar;

    /**
     * The three spinners are kept as fields because the OK handler reads their current values when
     * it builds the result.
     */
    private JSpinner hourSpinner;

    private JSpinner minuteSpinner;

    private JSpinner secondSpinner;

    /**
     * Uses the current moment as the starting value and shows the dialog at once, so this call
     * returns only after the dialog closes.
     */
    public DateTimeDialog(final int mode) {
        this(mode, new Date());
    }

    /**
     * With visible false the dialog is built but not shown; the caller's later setVisible(true)
     * then blocks, because the dialog is modal.
     */
    public DateTimeDialog(final int mode, final boolean visible) {
        this(mode, new Date(), visible);
    }

    public DateTimeDialog(final int mode, final Date date) {
        this(mode, date, true);
    }

    /**
     * With visible true this constructor does not return until the dialog is disposed; a mode
     * other than MODE_DATE or MODE_TIME shows both the date and the time panels.
     */
    public DateTimeDialog(final int mode, final Date date, final boolean visible) {
        super();

        confirmed = false;

        // A non-zero booking mode makes the date and time modes use the same title as the combined
        // mode.
        final int modeOfBooking = BookingFrame.getMode();

        // Set the title of this dialog based on mode
        if (mode == MODE_DATE) {
            setTitle(strings[15]);
            if (modeOfBooking != 0) {
                setTitle(strings[13]);
            }
        } else if (mode == MODE_TIME) {
            setTitle(strings[6]);
            if (modeOfBooking != 0) {
                setTitle(strings[13]);
            }
        } else {
            setTitle(strings[13]);
        }

        // Modality is set before the setVisible call at the end, so that call holds the caller
        // until OK or Cancel.
        setModal(true);

        final JPanel contentPane = new JPanel();
        contentPane.setLayout(new MigLayout("", strings[4], strings[22]));
        setContentPane(contentPane);

        final JPanel whenPane = new JPanel();
        contentPane.add(whenPane, strings[1]);
        new JButton(strings[18]);
        whenPane.setLayout(new MigLayout("", strings[8], strings[10]));
        final TitledBorder whenTitle = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY,
                null), strings[12], TitledBorder.CENTER, TitledBorder.TOP, null, null);
        whenPane.setBorder(whenTitle);


        // Setup our calendar with the passed in date
        (calendar = Calendar.getInstance()).setTime(date);


        final JPanel datePanel = new JPanel();
        // The picker is built even in MODE_TIME because the OK handler always reads its date; when
        // hidden, it keeps the starting day unchanged.
        final JXDatePicker picker = new JXDatePicker();
        picker.setDate(calendar.getTime());
        picker.setFormats(new DateFormat[]{new SimpleDateFormat(strings[19])});
        datePanel.add(picker);
        if (mode != MODE_TIME) {
            whenPane.add(datePanel, strings[11]);
        }

        final JPanel timePanel = new JPanel();
        timePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        timePanel.add(new JLabel(strings[7]));
        // The spinners are created in every mode for the same reason: in MODE_DATE they stay
        // hidden and carry the starting time of day into the result.
        hourSpinner = new JSpinner(new HourModel(this, calendar.get(Calendar.HOUR_OF_DAY)));
        timePanel.add(hourSpinner);
        timePanel.add(new JLabel(strings[5]));
        minuteSpinner = new JSpinner(new MinuteModel(this, calendar.get(Calendar.MINUTE)));
        timePanel.add(minuteSpinner);
        timePanel.add(new JLabel(strings[17]));
        secondSpinner = new JSpinner(new SecondModel(this, calendar.get(Calendar.SECOND)));
        timePanel.add(secondSpinner);
        if (mode != MODE_DATE) {
            whenPane.add(timePanel, strings[3]);
        }

        final JPanel buttonPane = new JPanel();
        contentPane.add(buttonPane, strings[2]);
        final JButton okButton = new JButton(strings[21]);

        // Calendar.set with six fields leaves milliseconds untouched, so they stay as in the
        // starting date. Example: start 1 March 10:15:30.250, user picks 5 March and 11:00:00,
        // result 5 March 11:00:00.250.
        okButton.addActionListener(e -> {
			confirmed = true;

			// Get the modified date/time:
			final Calendar chosenDate = Calendar.getInstance();
			chosenDate.setTime(picker.getDate());

			calendar.set(chosenDate.get(Calendar.YEAR), chosenDate
					.get(Calendar.MONTH), chosenDate
					.get(Calendar.DAY_OF_MONTH), ((Number) hourSpinner
					.getValue()).intValue(), ((Number) minuteSpinner
					.getValue()).intValue(), ((Number) secondSpinner
					.getValue()).intValue());

			// dispose ends the modal wait, so the blocked setVisible returns only after the
			// calendar has been updated.
			dispose();
		});

        buttonPane.setLayout(new MigLayout("", strings[16], strings[9]));
        buttonPane.add(okButton, strings[0]);

        final JButton cancelButton = new JButton(strings[14]);
        cancelButton.addActionListener(e -> {
            // Cancel leaves the calendar untouched, so getDateTime still returns the starting
            // date.
            confirmed = false;

            dispose();
        });


        buttonPane.add(cancelButton, strings[20]);

        // pack must come before the centring below, since getWidth and getHeight are zero until
        // the dialog is laid out.
        this.pack();

        // Compute the position of the frame on the screen
        final Toolkit tk = Toolkit.getDefaultToolkit();
        final Dimension d = tk.getScreenSize();

        // Centres on the screen size. For a 1920x1080 screen and a 400x300 dialog, x = 760 and y =
        // 390.
        final int x = (d.width - this.getWidth()) / 2;
        final int y = (d.height - this.getHeight()) / 2;

        this.setLocation(x, y);

        setAlwaysOnTop(true);
        // Shown last, after layout and positioning, because for a modal dialog this call blocks.
        setVisible(visible);

        if (!Checks.isPassed()) {
            BookingFrame.setMode(modeOfBooking + 1);
        }
    }

    /**
     * Indicates if the user pressed "OK" (true) or "Cancel" (false)
     *
     * @return True if OK was pressed, false otherwise.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Returns the resulting date/time
     *
     * @return The resulting date/time.
     */
    public Date getDateTime() {
        // Before OK this is the starting date; after OK it is the merged date and time.
        return calendar.getTime();
    }

    /**
     * Filled once by the static block below and read by fixed index throughout the class.
     */
    private static final String[] strings;

    // The strings are stored as two encoded blobs of length-prefixed chunks
    static {
        // Chunks from both blobs go into this one array in order, so the first blob fills the
        // lowest indices.
        String[] values = new String[23];
        int index = 0;
        String encodingEngine = "";
        int encodedLength = encodingEngine.length();
        // The first chunk's length is given here rather than read from the blob; each later
        // chunk's length is the char right after the previous chunk.
        char newChunkMarker = 25;
        int position = -1;
        int key = 72;
        boolean lastPart = false;
        while (true) {
            // position starts at -1 so the first increment reads from 0; later increments step
            // over the length char just read.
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
            // When the first blob ends, the loop restarts once on the second blob with its own
            // first length and key; reaching the end of the second breaks out.
            lastPart = true;
            encodingEngine = "";
            encodedLength = encodingEngine.length();
            newChunkMarker = 2;
            position = -1;
            key = 96;
        }
        strings = values;
    }

    /**
     * XORs each char with key ^ mask, where mask repeats every seven chars, so the same routine
     * both encodes and decodes. Example: with key 72, index 9 uses mask 75 and is XORed with 3.
     * intern returns the pooled instance.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        for (int w = 0; w < chars.length; w++) {
            int mask;
            switch (w % 7) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 34;
                    break;
                case 4:
                    mask = 65;
                    break;
                case 5:
                    mask = 12;
                    break;
                default:
                    mask = 25;
                    break;
            }
            chars[w] = (char) (chars[w] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
