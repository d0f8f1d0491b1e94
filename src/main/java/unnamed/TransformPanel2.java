package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.HierarchyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.EventListenerList;

import model.Vector3;

import net.miginfocom.swing.MigLayout;

public class TransformPanel2 extends JPanel {

    private static final long serialVersionUID = 1L;
    private JPanel contentPanel;
    private boolean refreshing = false;
    public static final String modeDefault;
    public static final String modeSecond;
    public static final String modeThird;
    public static final int STEP_UP = 1;
    public static final int STEP_DOWN = 2;
    private String mode = modeDefault;
    private int step = 1;
    private Application2 owner = null;
    private final EventListenerList listeners = new EventListenerList();

    public void addValueListener(ValueListener listener) {
        this.listeners.add(ValueListener.class, listener);
    }

    public void removeValueListener(ValueListener listener) {
        this.listeners.remove(ValueListener.class, listener);
    }

    public ValueListener[] getValueListeners() {
        return this.listeners.getListeners(ValueListener.class);
    }

    public Measurement measurement;
    private JButton increaseButton;
    private JButton decreaseButton;
    private int margin = 1;
    private double scaleFactor = 1;
    private JPanel buttonPanel;
    private JToggleButton firstModeButton;
    private JToggleButton secondModeButton;
    private JToggleButton thirdModeButton;
    private final ButtonGroup modeGroup = new ButtonGroup();
    private JPanel valuePanel;
    private JLabel label;
    private final TransformMode kind;
    private Selection selection = AppConfig.getSelection();
    private JToggleButton lockButton;
    public static boolean selectedByDefault;
    private static Action toggleAction;

    public Selection getSelection() {
        return selection;
    }

    public void setSelection(Selection value) {
        selection = value;
    }

    public Double getValue() {
        Checks[] checks = getContext();
        Conversion conversion = measurement.getConversion();
        switch (kind) {
            case TRANSLATE:
                conversion = conversion.toLength(Unit.METRE);
                break;
            case ROTATE:
                conversion = conversion.toAngle(Radian.RADIAN);
                if (checks == null) {
                    conversion = conversion.toLength(Unit.METRE);
                }
                break;
            case DEFAULT:
                break;
        }
        return conversion != null ? conversion.doubleValue() : null;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public TransformPanel2(Application2 owner, String field, int ctrlWidth, int leftCtrlWidth, TransformMode kind) {
        setBorder(null);
        this.kind = kind;
        this.owner = owner;
        try {
            contentPanel = new JPanel();
            setLayout(new MigLayout(strings[51], strings[12], strings[13]));
            setPreferredSize(new Dimension(159, 86));
            contentPanel.setLayout(new MigLayout(strings[38], strings[6], strings[9]));
            add(contentPanel, strings[2]);
            decreaseButton = new JButton("");
            decreaseButton.setIcon(IconLoader.getIcon(strings[3], strings[24], 16));
            decreaseButton.setMargin(new Insets(0, margin, 0, margin));
            decreaseButton.addActionListener(e -> adjustValue(-1));
            buttonPanel = new JPanel();
            contentPanel.add(buttonPanel, strings[4]);

            final String mgr = strings[43];
            buttonPanel.setLayout(new MigLayout(strings[38], strings[45], strings[28]));
            lockButton = new JToggleButton("");
            lockButton.setToolTipText(new Messages(strings[25]).toString());
            lockButton.setSelected(false);
            lockButton.setOpaque(true);
            lockButton.setMargin(new Insets(0, 0, 0, 0));
            lockButton.setContentAreaFilled(true);
            lockButton.setBorderPainted(true);
            lockButton.setIcon(IconLoader.getIcon(mgr, strings[52], 24));
            lockButton.setSelectedIcon(IconLoader.getIcon(mgr, strings[48], 24));
            buttonPanel.add(lockButton, strings[18]);
            lockButton.addActionListener(toggleAction);
            lockButton.setSelected(selectedByDefault);
            firstModeButton = new JToggleButton("");
            firstModeButton.setSelected(true);
            mode = modeDefault;
            modeGroup.add(firstModeButton);
            firstModeButton.setIcon(IconLoader.getIcon(mgr, strings[16], 24));
            firstModeButton.setSelectedIcon(IconLoader.getIcon(mgr, strings[10], 24));
            firstModeButton.setToolTipText(strings[46]);
            firstModeButton.setMargin(new Insets(0, 0, 0, 0));
            firstModeButton.setBorderPainted(false);
            firstModeButton.setOpaque(true);
            firstModeButton.setContentAreaFilled(false);
            firstModeButton.addActionListener(e -> {
                mode = strings[15];
                updateLabel();
            });
            buttonPanel.add(firstModeButton, strings[42]);
            secondModeButton = new JToggleButton("");
            modeGroup.add(secondModeButton);
            secondModeButton.setIcon(IconLoader.getIcon(mgr, strings[27], 24));
            secondModeButton.setSelectedIcon(IconLoader.getIcon(mgr, strings[11], 24));
            secondModeButton.setToolTipText(strings[29]);
            secondModeButton.setMargin(new Insets(0, 0, 0, 0));
            secondModeButton.setBorderPainted(false);
            secondModeButton.setFocusPainted(true);
            secondModeButton.setOpaque(true);
            secondModeButton.setContentAreaFilled(false);
            secondModeButton.addActionListener(e -> {
                mode = strings[33];
                updateLabel();
            });
            buttonPanel.add(secondModeButton, strings[5]);
            thirdModeButton = new JToggleButton("");
            modeGroup.add(thirdModeButton);
            thirdModeButton.setIcon(IconLoader.getIcon(mgr, strings[20], 24));
            thirdModeButton.setSelectedIcon(IconLoader.getIcon(mgr, strings[36], 24));
            thirdModeButton.setToolTipText(strings[0]);
            thirdModeButton.setMargin(new Insets(0, 0, 0, 0));
            thirdModeButton.setBorderPainted(false);
            thirdModeButton.setFocusPainted(true);
            thirdModeButton.setOpaque(true);
            thirdModeButton.setContentAreaFilled(false);
            thirdModeButton.addActionListener(e -> {
                mode = strings[47];
                updateLabel();
            });

            buttonPanel.add(thirdModeButton, strings[39]);
            contentPanel.add(decreaseButton, strings[17]);
            float defaultMeasurementValue = 1;
            Application.getCurrent();
            rebuildMeasurement(defaultMeasurementValue);
            increaseButton = new JButton("");
            increaseButton.addActionListener(e -> adjustValue(1));
            increaseButton.setMargin(new Insets(0, margin, 0, margin));
            increaseButton.setIcon(IconLoader.getIcon(strings[22], strings[7], 16));
            contentPanel.add(increaseButton, strings[31]);
            valuePanel = new JPanel();
            contentPanel.add(valuePanel, strings[23]);
            valuePanel.setLayout(new MigLayout(strings[38], strings[34], strings[21]));
            label = new JLabel("");
            valuePanel.add(label, strings[32]);
            BundleLoader.addObserver((Observer) this::onUnitChanged, Property.LENGTH.getKey());
            BundleLoader.addObserver((Observer) this::onUnitChanged, Property.ANGLE.getKey());
            updateLabel();
            this.addHierarchyListener(l -> {
                if ((l.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
                    lockButton.setSelected(selectedByDefault);
                }
            });

        } catch (final Exception e) {
            Log.logger.debug(Log.describe(e));
        }
    }

    public void refreshFields(Observable observable, Object value) {
        for (final Component c : measurement.getSpinner().getComponents()) {
            if (c instanceof JTextField) {
                JTextField txtField = (JTextField) c;
                txtField.setText(measurement.getConversion().getValue().format());
            }
        }
    }

    public void onUnitChanged(Observable observable, Object value) {
        contentPanel.remove(measurement.getComponent());
        rebuildMeasurement(measurement.getConversion().getValue().floatValue());
        updateLabel();
    }

    private void rebuildMeasurement(float value) {
        if (kind == TransformMode.TRANSLATE) {
            measurement = ComponentUtil.createMeasurement(CoordinateType.LENGTH, Unit.getDefault(), value, strings[44], null);
            BundleLoader.addObserver((Observer) this::refreshFields, Property.LENGTH.getKey());
        } else if (kind == TransformMode.ROTATE) {
            measurement = ComponentUtil.createMeasurement(CoordinateType.ANGLE, Radian.getDefault(), value, strings[8], null);
            BundleLoader.addObserver((Observer) this::refreshFields, Property.ANGLE.getKey());
        }
        measurement.getSpinner().addChangeListener(new ChangeHandler(this));
        contentPanel.add(measurement.getSpinner(), strings[54]);
    }

    public void updateLabel() {
        Checks[] checks = getContext();
        TransformMode current = SessionState.getInstance().transformMode;
        String message = null;

        switch (current) {
            case DEFAULT:
                message = "";
                break;
            case ROTATE:
                message = strings[30];
                break;
            case TRANSLATE:
                message = strings[49];
                break;
        }
        Conversion conversion = measurement.getConversion();
        String unitText = Messages2.get(strings[40]);
        String format = strings[35] + unitText + strings[56];
        String axisName = mode.replace(strings[50], "");
        label.setText(String.format(format, conversion.getValue().format(), axisName));
        setToolTipText(new Messages(message, conversion.getUnit().name()).toString());
        if (checks == null) {
            Checks.setActive(!Checks.isActive());
        }
    }

    public JFormattedTextField findSpinnerTextField(JSpinner componentAt) {
        JFormattedTextField f = null;
        JComponent editor = componentAt.getEditor();
        if (editor instanceof JSpinner.DefaultEditor) {
            JSpinner.DefaultEditor jSpinnerEditor = (JSpinner.DefaultEditor) editor;
            f = jSpinnerEditor.getTextField();
        } else {
            System.err.println(strings[14] + componentAt.getEditor().getClass() + strings[55]);
        }
        return f;
    }

    public void adjustValue(int direction) {
        Application2 app2 = this.owner;
        Document3 doc = app2.getDocument();
        if (doc == null) {
            return;
        }
        Selection2 selection2 = Selection2.getInstance();
        if (selection2 == null) {
            return;
        }
        SessionState session = SessionState.getInstance();
        EditTarget app = Application.getTarget();
        if (app == null) {
            return;
        }
        Log.logger.debug(strings[1] + app.getName());
        Log.logger.debug(strings[37] + (Application.getCurrent() != null ? Application.getCurrent().getTitle() : ""));
        TransformMode mode = session.transformMode;
        if (mode == TransformMode.DEFAULT) {
            return;
        }
        Values v = doc.getAxes();
        Vector3 axis = null;
        if (this.mode.equals(strings[53])) {
            axis = new Vector3(v.firstAxis());
            axis.negate();
        } else if (this.mode.equals(strings[26])) {
            axis = new Vector3(v.secondAxis());
        } else if (this.mode.equals(strings[19])) {
            axis = new Vector3(v.thirdAxis());
        }
        if (axis == null) {
            return;
        }

        if (!app.canTransform(mode, (Filter) null)) {
            return;
        }
        Double len = getValue();
        if (len == null) {
            return;
        }

        doc.prepareTransform(app, mode, session.getSettings());
        doc.applyTransform(app, axis, len * direction, selection2);
        Document3.refresh(app, selection2.getItems(), true);

    }

    private void fireChange() {
        try {
            if (!refreshing) {
                refreshing = true;
                PanelEvent evt = null;
                for (ValueListener l : getValueListeners()) {
                    if (evt == null) {
                        evt = new PanelEvent(this);
                    }
                    l.valueChanged(evt);
                }
                refreshing = false;
            }
        } catch (final Exception e) {
            final String errorEdit = strings[41];
            Log.logger.error(errorEdit + e.getMessage());
        }
        refreshing = false;
    }

    static {

        String[] stringsArray = new String[57];

        Checks[] checks = new Checks[3];

        int count = 0;
        String data = "";
        int dataLength = "".length();
        setContext(checks);
        char chunkLength = '\u0005';
        int position = -1;
        int key = 3;
        boolean lastPart = false;
        // decodes the string table, chunk by chunk; each chunk is prefixed by its length
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 85;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    case 4:
                        mask = 35;
                        break;
                    case 5:
                        mask = 56;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            stringsArray[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the second part is decoded with another key
            data = "";
            dataLength = "".length();
            chunkLength = '$';
            position = -1;
            key = 39;
            lastPart = true;
        }

        strings = stringsArray;
        modeSecond = stringsArray[33];
        modeDefault = stringsArray[53];
        modeThird = stringsArray[47];
        selectedByDefault = false;
        toggleAction = new ToggleHandler(null);
    }

    private static Checks[] context;

    public static void setContext(Checks[] in) {
        context = in;
    }

    public static Checks[] getContext() {
        return context;
    }


    private static final String[] strings;
}
