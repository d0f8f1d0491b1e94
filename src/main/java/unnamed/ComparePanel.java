package unnamed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class ComparePanel extends JPanel implements ActivationTarget {

    ComparePanel() {
        boolean b = Context2.label() == null;
        setLayout(new BorderLayout());
        rightView = new ImagePanel((BufferedImage)null,
                strings[1], "");
        rightView2 = new ImagePanel((BufferedImage)null,
                strings[2], "");
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rightView,
                    rightView2);
        actionButton = new JButton(strings[3]);
        infoLabel = new JLabel(strings[0]);
        JComponent jc = Box.createHorizontalBox();
        jc.add(infoLabel);
        jc.add(actionButton);
        add(splitPane, strings[4]);
        add(jc, strings[5]);
        addComponentListener(new ResizeListener(this));
        if (b)
            Settings3.setFlag(!Settings3.getFlag());
    }

    @Override
    public Future<Boolean> activate(Context2 cx) {
        if (leftView != null) {
            leftView.setPanels(rightView, rightView2);
        }
        actionButton.setEnabled(false);
        leftView = cx;
        if (leftView != null) {
            CompletableFuture<Boolean> ds = new CompletableFuture<Boolean>();
            CompletableFuture<Boolean> es = CompletableFuture.supplyAsync(() -> {
                SwingUtilities.invokeLater(() -> setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)));
                cx.load(rightView, rightView2, actionButton, infoLabel);
                SwingUtilities.invokeLater(() -> setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)));
                return true;
            });
            for (ActionListener old : actionButton.getActionListeners())
                actionButton.removeActionListener(old);
            if (pending != null)
                pending.complete(false);
            pending = ds;
            actionButton.addActionListener((ActionEvent e) -> {
                boolean b = Context2.label() == null;
                if (leftView == cx) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    leftView.setPanels(rightView, rightView2);
                    leftView = null;
                    ds.complete(true);
                    if (!b) {
                        return;
                    }
                }
                if (!ds.isDone())
                    ds.complete(false);
            });
            return es.thenCombineAsync(ds, ((a, b) -> a && b));
        }
        return CompletableFuture.completedFuture(false);
    }

    final void updateOrientation() {
        boolean b = Context2.label() == null;
        Dimension dm = getSize();
        double aspectRatio = (double)dm.width / (double)dm.height;
        if (aspectRatio > 2.0) {
            splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            if (b)
                splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        }
        else {
            splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        }
        splitPane.setDividerLocation(0.5d);
    }

    private Context2 leftView;
    private CompletableFuture<Boolean> pending;
    private ImagePanel rightView;
    private ImagePanel rightView2;
    private JButton actionButton;
    private JSplitPane splitPane;
    private JLabel infoLabel;

    private static final String[] strings;

    // Decodes the packed label strings, part by part.
    static {
        String[] tmp = new String[6];
        int count = 0;
        String data = "";
        int length = data.length();
        int partLength = '!';
        int pos = -1;
        char key = '\u0070';
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int i = 0;
            do {
                char c = chars[i];
                char mask;
                if (i % 7 == 0)
                    mask = 36;
                else if (i % 7 == 1)
                    mask = 5;
                else if (i % 7 == 2)
                    mask = 107;
                else if (i % 7 == 3)
                    mask = 4;
                else if (i % 7 == 4)
                    mask = 98;
                else if (i % 7 == 5)
                    mask = 95;
                else
                    mask = 115;
                chars[i] = (char)(c ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            tmp[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < length) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastPart)
                break;
            data = "";
            length = data.length();
            partLength = '\u0006';
            pos = -1;
            key = '\u004D';
            lastPart = true;
        }
        strings = tmp;
    }
}
