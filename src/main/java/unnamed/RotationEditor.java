package unnamed;

import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import model.Point32;
import model.Vector3;

import net.miginfocom.swing.MigLayout;

import org.jogamp.vecmath.AxisAngle4d;

public class RotationEditor extends JFrame {
    private JPanel contentPanel;
    private JTextField pathField;
    private JTextField secondX;
    private JTextField secondY;
    private JTextField secondZ;
    private JPanel thirdPanel;
    private JLabel secondLabel;
    private JLabel thirdLabel;
    private JTextField thirdX;
    private JTextField thirdY;
    private JTextField thirdZ;
    private JPanel fourthPanel;
    private JLabel fourthLabel;
    private JTextField fourthX;
    private JTextField fourthY;
    private JTextField fourthZ;
    private JPanel firstPanel;
    private JLabel firstLabel;
    private JTextField firstX;
    private JTextField firstY;
    private JTextField firstZ;
    private JPanel vectorsPanel;
    private JButton browseButton;
    private JPanel buttonPanel;
    private JButton clearButton;
    private JPanel actionPanel;
    private JButton computeButton;
    private JButton resetButton;
    private JPanel resultPanel;
    private JPanel currentPanel;
    private JLabel currentLabel;
    private JTextField currentX;
    private JTextField currentY;
    private JTextField currentZ;
    private JPanel axisPanel;
    private JLabel axisLabel;
    private JTextField axisX;
    private JTextField axisY;
    private JTextField axisZ;
    private JPanel anglePanel;
    private JLabel angleLabel;
    private JTextField angleField;
    private JLabel footerLabel;
    private JTextField footerField;

    private Point32 firstVector;
    private Vector3 secondVector;
    private Vector3 thirdVector;
    private Vector3 fourthVector;
    private Point32 currentVector = new Point32();
    private Vector3 axisVector = new Vector3();
    private double angle = 0;

    public static void main(String[] args) {
        EventQueue.invokeLater(new LaunchTask());
    }

    public RotationEditor() {
        int[] flowState = FlowState.current();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 450, 552);
        contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout("", strings[33], strings[31]));

        JLabel pathLabel = new JLabel(strings[40]);
        contentPanel.add(pathLabel, strings[41]);

        pathField = new JTextField();
        contentPanel.add(pathField, strings[42]);
        pathField.setColumns(10);
        new FileDropHandler(pathField, true, (f) -> loadDroppedFile(f));

        vectorsPanel = new JPanel();
        contentPanel.add(vectorsPanel, strings[22]);
        vectorsPanel.setLayout(new MigLayout("", strings[18], strings[47]));

        firstPanel = new JPanel();
        vectorsPanel.add(firstPanel, strings[0]);
        firstPanel.setLayout(new MigLayout(strings[12], strings[52], strings[20]));

        firstLabel = new JLabel(strings[48]);
        firstPanel.add(firstLabel, strings[1]);

        firstX = new JTextField();
        firstX.setHorizontalAlignment(SwingConstants.TRAILING);
        firstX.setColumns(10);
        firstPanel.add(firstX, strings[14]);

        firstY = new JTextField();
        firstY.setHorizontalAlignment(SwingConstants.TRAILING);
        firstY.setColumns(10);
        firstPanel.add(firstY, strings[45]);

        firstZ = new JTextField();
        firstZ.setHorizontalAlignment(SwingConstants.TRAILING);
        firstZ.setColumns(10);
        firstPanel.add(firstZ, strings[46]);

        JPanel secondPanel = new JPanel();
        vectorsPanel.add(secondPanel, strings[32]);
        secondPanel.setLayout(new MigLayout(strings[4], strings[19], strings[38]));

        secondLabel = new JLabel(strings[23]);
        secondPanel.add(secondLabel, strings[9]);

        secondX = new JTextField();
        secondX.setHorizontalAlignment(SwingConstants.TRAILING);
        secondPanel.add(secondX, strings[14]);
        secondX.setColumns(10);

        secondY = new JTextField();
        secondY.setHorizontalAlignment(SwingConstants.TRAILING);
        secondPanel.add(secondY, strings[36]);
        secondY.setColumns(10);

        secondZ = new JTextField();
        secondZ.setHorizontalAlignment(SwingConstants.TRAILING);
        secondPanel.add(secondZ, strings[53]);
        secondZ.setColumns(10);

        thirdPanel = new JPanel();
        vectorsPanel.add(thirdPanel, strings[16]);
        thirdPanel.setLayout(new MigLayout(strings[4], strings[19], strings[38]));

        thirdLabel = new JLabel(strings[37]);
        thirdPanel.add(thirdLabel, strings[35]);

        thirdX = new JTextField();
        thirdX.setHorizontalAlignment(SwingConstants.TRAILING);
        thirdX.setColumns(10);
        thirdPanel.add(thirdX, strings[14]);

        thirdY = new JTextField();
        thirdY.setHorizontalAlignment(SwingConstants.TRAILING);
        thirdY.setColumns(10);
        thirdPanel.add(thirdY, strings[36]);

        thirdZ = new JTextField();
        thirdZ.setHorizontalAlignment(SwingConstants.TRAILING);
        thirdZ.setColumns(10);
        thirdPanel.add(thirdZ, strings[53]);

        fourthPanel = new JPanel();
        vectorsPanel.add(fourthPanel, strings[5]);
        fourthPanel.setLayout(new MigLayout(strings[4], strings[19], strings[38]));

        fourthLabel = new JLabel(strings[2]);
        fourthPanel.add(fourthLabel, strings[21]);

        fourthX = new JTextField();
        fourthX.setHorizontalAlignment(SwingConstants.TRAILING);
        fourthX.setColumns(10);
        fourthPanel.add(fourthX, strings[14]);

        fourthY = new JTextField();
        fourthY.setHorizontalAlignment(SwingConstants.TRAILING);
        fourthY.setColumns(10);
        fourthPanel.add(fourthY, strings[36]);

        fourthZ = new JTextField();
        fourthZ.setHorizontalAlignment(SwingConstants.TRAILING);
        fourthZ.setColumns(10);
        fourthPanel.add(fourthZ, strings[53]);

        buttonPanel = new JPanel();
        contentPanel.add(buttonPanel, strings[10]);
        buttonPanel.setLayout(new MigLayout("", strings[50], strings[38]));

        browseButton = new JButton("");
        browseButton.setFont(new Font(strings[43], Font.BOLD, 16));
        buttonPanel.add(browseButton, strings[11]);

        clearButton = new JButton("");
        clearButton.setFont(new Font(strings[28], Font.BOLD, 16));
        buttonPanel.add(clearButton, strings[14]);

        actionPanel = new JPanel();
        contentPanel.add(actionPanel, strings[44]);
        actionPanel.setLayout(new MigLayout("", strings[13], strings[38]));

        computeButton = new JButton("");
        computeButton.addActionListener(e -> refreshDisplay());
        computeButton.setFont(new Font(strings[28], Font.BOLD, 16));
        actionPanel.add(computeButton, strings[11]);

        resetButton = new JButton("");
        resetButton.setFont(new Font(strings[28], Font.BOLD, 16));
        actionPanel.add(resetButton, strings[14]);

        resultPanel = new JPanel();
        contentPanel.add(resultPanel, strings[39]);
        resultPanel.setLayout(new MigLayout("", strings[49], strings[27]));

        currentPanel = new JPanel();
        resultPanel.add(currentPanel, strings[15]);
        currentPanel.setLayout(new MigLayout("", strings[19], strings[26]));

        currentLabel = new JLabel(strings[24]);
        currentPanel.add(currentLabel, strings[21]);

        currentX = new JTextField();
        currentX.setHorizontalAlignment(SwingConstants.TRAILING);
        currentX.setColumns(10);
        currentPanel.add(currentX, strings[14]);

        currentY = new JTextField();
        currentY.setHorizontalAlignment(SwingConstants.TRAILING);
        currentY.setColumns(10);
        currentPanel.add(currentY, strings[36]);

        currentZ = new JTextField();
        currentZ.setHorizontalAlignment(SwingConstants.TRAILING);
        currentZ.setColumns(10);
        currentPanel.add(currentZ, strings[53]);

        axisPanel = new JPanel();
        resultPanel.add(axisPanel, strings[3]);
        axisPanel.setLayout(new MigLayout("", strings[19], strings[38]));

        axisLabel = new JLabel(strings[17]);
        axisPanel.add(axisLabel, strings[21]);

        axisX = new JTextField();
        axisX.setHorizontalAlignment(SwingConstants.TRAILING);
        axisX.setColumns(10);
        axisPanel.add(axisX, strings[14]);

        axisY = new JTextField();
        axisY.setHorizontalAlignment(SwingConstants.TRAILING);
        axisY.setColumns(10);
        axisPanel.add(axisY, strings[36]);

        axisZ = new JTextField();
        axisZ.setHorizontalAlignment(SwingConstants.TRAILING);
        axisZ.setColumns(10);
        axisPanel.add(axisZ, strings[53]);

        anglePanel = new JPanel();
        resultPanel.add(anglePanel, strings[8]);
        anglePanel.setLayout(new MigLayout("", strings[29], strings[38]));

        angleLabel = new JLabel(strings[6]);
        anglePanel.add(angleLabel, strings[21]);

        angleField = new JTextField();
        angleField.setHorizontalAlignment(SwingConstants.TRAILING);
        angleField.setColumns(10);
        anglePanel.add(angleField, strings[14]);

        footerLabel = new JLabel(strings[34]);
        contentPanel.add(footerLabel, strings[25]);

        footerField = new JTextField();
        footerField.setColumns(10);
        contentPanel.add(footerField, strings[7]);

        if (flowState != null) {
            FlowToggle.set(!FlowToggle.isSet());
        }
    }

    private void loadDroppedFile(File[] files) {
        if(files.length > 0) {
            File f = files[0];
            if(f.exists()) {
                String path = f.getAbsolutePath();
                pathField.setText(path);
                loadFromPathField();
            }
        }
    }

    private boolean loadFromPathField() {
        String path = pathField.getText();
        File selectedFile = new File(path);
        if(selectedFile.exists()) {
            ArchiveFile archive = new ArchiveFile(selectedFile.toPath(), null);
            if(archive != null) {
                firstVector = PointFactory.convert(archive.getFirstVector());
                secondVector = PointFactory.convert(archive.getSecondVector());
                fourthVector = PointFactory.convert(archive.getFourthVector());
                thirdVector = PointFactory.convert(archive.getThirdVector());

                firstX.setText(String.format(strings[51], firstVector.x));
                firstY.setText(String.format(strings[30], firstVector.y));
                firstZ.setText(String.format(strings[30], firstVector.z));

                secondX.setText(String.format(strings[30], secondVector.x));
                secondY.setText(String.format(strings[30], secondVector.y));
                secondZ.setText(String.format(strings[30], secondVector.z));

                thirdX.setText(String.format(strings[30], thirdVector.x));
                thirdY.setText(String.format(strings[30], thirdVector.y));
                thirdZ.setText(String.format(strings[30], thirdVector.z));

                fourthX.setText(String.format(strings[30], fourthVector.x));
                fourthY.setText(String.format(strings[30], fourthVector.y));
                fourthZ.setText(String.format(strings[30], fourthVector.z));
            }
        }
        return true;
    }

    private void refreshDisplay() {
        axisVector.x = 0;
        axisVector.y = 0;
        axisVector.z = 0;
        angle = 0;
        AxisAngle4d result = Clock.computeRotation(secondVector, thirdVector, fourthVector);
        if(result != null) {
            axisVector.x = result.x;
            axisVector.y = result.y;
            axisVector.z = result.z;
            angle = result.angle;
        }
        if (firstVector != null) currentVector = firstVector;
        currentX.setText(String.format(strings[30], currentVector.x));
        currentY.setText(String.format(strings[30], currentVector.y));
        currentZ.setText(String.format(strings[30], currentVector.z));
        angleField.setText(String.format(strings[30], angle));
        axisX.setText(String.format(strings[30], axisVector.x));
        axisY.setText(String.format(strings[30], axisVector.y));
        axisZ.setText(String.format(strings[30], axisVector.z));
    }

    private static final String[] strings;
    static {
        // Decodes the packed string table: length-prefixed chunks, each XORed with a part key and a 7-entry mask
        String[] raw = new String[54];
        int index = 0;
        String packed = "";
        int len = packed.length();
        char off = '\u000e';
        int pos = -1;
        int key = 26;
        boolean secondPart = false;
        while(true) {
            pos++;
            String chunk = packed.substring(pos, pos + off);
            char[] chars = chunk.toCharArray();
            int openRead = 0;
            do {
                int mask;
                switch(openRead % 7) {
                    case 0: mask = 109; break;
                    case 1: mask = 80; break;
                    case 2: mask = 76; break;
                    case 3: mask = 12; break;
                    case 4: mask = 92; break;
                    case 5: mask = 57; break;
                    default: mask = 117; break;
                }
                chars[openRead] = (char) (chars[openRead] ^ (key ^ mask));
                openRead++;
            } while(openRead < chars.length);
            raw[index++] = new String(chars).intern();
            pos += off;
            if(pos < len) {
                off = packed.charAt(pos);
                continue;
            }
            if(secondPart) {
                break;
            }
            packed = "";
            len = packed.length();
            off = '\u001f';
            pos = -1;
            key = 17;
            secondPart = true;
        }
        strings = raw;
    }
}
