/*
 * Builds a fixed-size bar of three toggle buttons laid out with MigLayout, taking every layout
 * constraint and label from a string table filled by the static initializer. Java runs that
 * initializer before any constructor, which is required because the constructor indexes strings
 * and uses emptyLabel. Exceptions thrown while the layout is being built are logged instead of
 * propagated. update forwards observer notifications to refresh.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

public class ToggleBarPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel panel;

    /**
     * These three are assigned from the decoded table at the end of the static initializer, so
     * they are set as soon as the class is initialized.
     */
    public static final String titleText;
    public static final String subtitleText;
    public static final String tooltipText;

    public static final int MODE_FIRST = 1;

    public static final int MODE_SECOND = 2;

	public ToggleBarPanel(AppContext pr, Container mainWindow) {
        setBorder(null);
		// Any exception here is logged and swallowed, which leaves the panel holding whatever
		// components were added before the failure.
		try {
			this.panel = new JPanel();
			setLayout(new MigLayout(strings[5],
                                    strings[7],
                                    strings[8]));
            setPreferredSize(new Dimension(99, 168));
            panel.setLayout(new MigLayout(strings[1],
                                          strings[11],
                                          strings[12]));
			add(panel, strings[10]);
            // All three toggles start with the same shared label.
            this.firstToggle = new JToggleButton(emptyLabel);
            panel.add(firstToggle, strings[13]);
            this.secondToggle = new JToggleButton(emptyLabel);
            panel.add(secondToggle, strings[4]);
            this.thirdToggle = new JToggleButton(emptyLabel);
            panel.add(thirdToggle, strings[2]);
		}
		catch (Exception e) {
			AppLog.logger.error(e);
		}
	}

    public void update(Observable o, Object arg) {

        refresh();
    }

    public void refresh() {
    }

    private JToggleButton firstToggle;
    private JToggleButton secondToggle;
    private JToggleButton thirdToggle;

    private static String emptyLabel;

    private static final String[] strings;

    // Decodes the packed label strings, part by part.
    static {
        // Each decoded part goes into the next slot in order, with count advancing once per part
        // across both passes.
        String[] tmp = new String[14];
        int count = 0;
        String data = "";
        int length = data.length();
        int partLength = '\n';
        int pos = -1;
        char key = '\u006D';
        boolean lastPart = false;
        while (true) {
            pos++;
            // pos was just advanced past the length character, so the slice begins at the first
            // character of the part.
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int i = 0;
            do {
                char c = chars[i];
                char mask;
                if (i % 7 == 0)
                    mask = 113;
                else if (i % 7 == 1)
                    mask = 72;
                else if (i % 7 == 2)
                    mask = 84;
                else if (i % 7 == 3)
                    mask = 127;
                else if (i % 7 == 4)
                    mask = 112;
                else if (i % 7 == 5)
                    mask = 19;
                else
                    mask = 70;
                // Each character is XORed with the key combined with one of seven masks, chosen by
                // the character's index modulo 7.
                chars[i] = (char)(c ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            tmp[count++] = new String(chars).intern();
            pos += partLength;
            // The character after a part gives the next part's length; once the data runs out, a
            // second pass starts with its own data, first length and key, and the loop ends after
            // that pass.
            if (pos < length) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastPart)
                break;
            data = "";
            length = data.length();
            partLength = '\u0012';
            pos = -1;
            key = '\u0063';
            lastPart = true;
        }
        strings = tmp;
        // Public names and the shared label are read from fixed slots of the table.
        titleText = strings[3];
        subtitleText = strings[9];
        tooltipText = strings[6];
        emptyLabel = strings[0];
    }
}
