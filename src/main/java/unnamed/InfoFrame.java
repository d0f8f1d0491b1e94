/*
 * Shows a message in a small window: the constructor lays out a read-only text pane, a text area
 * and a button in a BorderLayout, and setMessage fills the pane. Its layout constraints, the
 * pane's content type and the text wrapped around each message come from a private string table. A
 * static initializer fills that table once when the class loads, before any constructor can run.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

/**
 * The Class InfoFrame.
 */
public class InfoFrame extends JFrame {

    private final JPanel contentPanel = new JPanel();

    private JTextPane textPane;

    /**
     * Filled once by the static initializer below; the constructor and setMessage read indices 0
     * to 6.
     */
    private static final String[] strings;

    // decodes the string table of this frame
    static {
        final String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 9;
        // Starts at -1 because each pass increments it before reading, so the first chunk begins
        // at index 0; on later passes the increment steps over the character that held the chunk
        // length.
        int position = -1;
        int key = 28;
        boolean lastPart = false;
        while (true) {
            position++;
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by character position, so index 8 uses the
                // case-1 mask since 8 % 7 is 1; XOR with key ^ mask undoes itself when applied
                // twice.
                switch (index % 7) {
                    case 0:
                        mask = 65;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 115;
                        break;
                    case 3:
                        mask = 17;
                        break;
                    case 4:
                        mask = 35;
                        break;
                    case 5:
                        mask = 44;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // count must stay below 7, the array size; intern() makes equal results share one
            // instance.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                // The character after a chunk gives the next chunk's length: a 9-character chunk
                // at 0 to 8 leaves position 9, whose char value is the next length, and the next
                // chunk starts at 10.
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the second part of the data is decoded with another key
            data = "";
            dataLength = data.length();
            chunkLength = 5;
            position = -1;
            key = 22;
            lastPart = true;
        }
        strings = decoded;
    }

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // invokeLater runs the Swing setup on the event dispatch thread.
        EventQueue.invokeLater(new InfoFrameLauncher());
    }

    /**
     * Create the frame.
     */
    public InfoFrame() {
        // Closing this frame ends the whole JVM, not just the window.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 450, 300);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPanel.setLayout(new BorderLayout(0, 0));
        setContentPane(contentPanel);

        textPane = new JTextPane();
        textPane.setContentType(strings[0]);
        textPane.setEditable(false);
        // Non-opaque so the content panel's background shows behind the text.
        textPane.setOpaque(false);
        contentPanel.add(textPane, strings[3]);

        JTextArea listArea = new JTextArea();
        // No reference to this area is kept, so nothing else in the class reads or fills it.
        contentPanel.add(listArea, strings[5]);

        JButton btnOk = new JButton(strings[4]);
        btnOk.addActionListener(new DismissListener(this));
        contentPanel.add(btnOk, strings[2]);
    }

    /**
     * Sets the message.
     *
     * @param msg the new message
     */
    public void setMessage(final String msg) {
        textPane.setMaximumSize(new Dimension(100, 50));
        // Each call replaces the whole text, wrapping msg between two fixed table strings.
        textPane.setText(strings[6] + msg + strings[1]);
    }

}
