package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.util.Strings;

public class FindingsDialog implements Supplier<JFrame>
{
    private JPanel contentPanel;
    private JLabel messageLabel;
    final JFrame frame;
    private JLabel fileLabel;

    public FindingsDialog(final Component parentComponent, final ActionHandler actionHandler)
    {
        final int numberOfFindings = actionHandler.getFindingCount();
        frame = new JFrame(strings[13] + numberOfFindings + strings[7]);
        this.contentPanel = new JPanel();
        frame.setContentPane(this.contentPanel);
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.contentPanel.setLayout(new MigLayout("", strings[8], strings[3]));
        final int level = MainFrame.getMode();
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        final JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new MigLayout("", strings[2], strings[0]));
        this.contentPanel.add(infoPanel, strings[9]);
        this.messageLabel = new JLabel(strings[15]);
        infoPanel.add(this.messageLabel, strings[12]);
        final Path fileName = actionHandler.getFile().getFileName();
        final String fileNameStr = String.valueOf(fileName);
        this.fileLabel = new JLabel(strings[10] + fileNameStr + strings[16]);
        this.fileLabel.setToolTipText(actionHandler.getFile().toString());
        infoPanel.add(this.fileLabel, strings[6]);
        this.fileLabel.addMouseListener(new FileLinkListener(this, actionHandler));
        final JPanel findingsPanel = new JPanel();
        final JScrollPane scrollPane = new JScrollPane(findingsPanel);
        scrollPane.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
        scrollPane.setHorizontalScrollBarPolicy(30);
        final JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
        verticalScrollBar.setUnitIncrement(10 * verticalScrollBar.getUnitIncrement());
        findingsPanel.setLayout(new BoxLayout(findingsPanel, 1));
        final int count = actionHandler.getFindingCount();
        this.setMessage(strings[4] + count);
        this.addFindings(actionHandler.getAnalyzer(), findingsPanel);
        findingsPanel.add(Box.createVerticalGlue());
        this.contentPanel.add(scrollPane, strings[11]);
        final JLabel columnHeader = new JLabel(strings[17]);
        columnHeader.setHorizontalAlignment(0);
        scrollPane.setColumnHeaderView(columnHeader);

        final JPanel controlPanel = new JPanel();
        this.contentPanel.add(controlPanel, strings[1]);
        controlPanel.setLayout(new BoxLayout(controlPanel, 0));
        controlPanel.add(Box.createHorizontalGlue());
        final JButton safeButton = new JButton(Messages.getString(strings[5], new Object[0]));
        safeButton.addActionListener(actionEvent -> frame.setVisible(false));
        controlPanel.add(safeButton);
        frame.pack();
        frame.setLocationRelativeTo(parentComponent);
        frame.setSize(new Dimension(screenSize.width / 3, 2 * screenSize.height / 3));
        if (!Settings3.isEnabled()) {
            MainFrame.setMode(level + 1);
        }
    }

    public void show() {
        this.frame.setVisible(true);
        this.frame.toFront();
        this.frame.repaint();
        this.frame.requestFocus();
    }

    private void addFindings(final Analyzer files, final JPanel parent) {
        final int mode = MainFrame.getMode();
        for (final Category category : Category.values()) {
            if (files == null) {
                AppLog.log.error(FindingsDialog.strings[14]);
                if (mode != 0) {
                    return;
                }
                return;
            }
            final List<Finding> findings = files.getFindings(category);
            final List<Finding> visibleFindings = new ArrayList<Finding>();
            int theCount = 0;
            for (final Finding theFinding : findings) {
                if (!theFinding.isSuppressed()) {
                    ++theCount;
                    visibleFindings.add(theFinding);
                }
            }
            if (theCount != 0) {
                addGroup(parent, category, theCount, visibleFindings);
            }
        }
    }

    private void addGroup(final JPanel parent, final Category category, final int total, final List<Finding> findings) {
        final SummaryLabel ps = new SummaryLabel(category);
        final int level = MainFrame.getMode();
        final StringBuilder carrier = new StringBuilder();
        final List<Integer> okay = new ArrayList<Integer>();
        carrier.append(SummaryLabel.formatTotal(total));
        String pass = "";
        for (final Finding f : findings) {
            if (!Strings.isEmpty(pass) && !pass.equals(f.getSource())) {
                if (Strings.isNotEmpty(pass)) {
                    carrier.append(SummaryLabel.formatSource(pass));
                    carrier.append(SummaryLabel.formatLines(okay));
                }
                okay.clear();
            }
            okay.add(f.getLine());
            pass = f.getSource();
        }
        carrier.append(SummaryLabel.formatSource(pass));
        carrier.append(SummaryLabel.formatLines(okay));
        ps.setSummary(carrier.toString());
        parent.add(ps);
    }

    public void setMessage(final String text) {
        this.setMessageLines(new String[] { text });
    }

    public String getMessage() {
        return this.messageLabel.getText();
    }

    public void setMessageLines(final String[] lines) {
        final int level = MainFrame.getMode();
        final StringBuilder text = new StringBuilder("");
        for (final String line : lines) {
            text.append(line + "\n");
        }
        this.messageLabel.setText(text.toString());
        this.messageLabel.repaint();
    }

    @Override
    public JFrame get() {
        return this.frame;
    }

    private static final String[] strings;

    // Decodes the string table used by this dialog.
    static {
        final String[] decoded = new String[18];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0002';
        int position = -1;
        int key = 13;
        boolean lastPart = false;
        while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 32;
                        break;
                    case 4:
                        mask = 87;
                        break;
                    case 5:
                        mask = 111;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u000f';
            position = -1;
            key = 22;
            lastPart = true;
        }
        strings = decoded;
    }
}
