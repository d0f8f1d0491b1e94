package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.colorchooser.DefaultColorSelectionModel;

import net.miginfocom.swing.MigLayout;

/**
 * Color settings panel
 * 
 */
public class ColorSettingsPanel extends JPanel {

    private static final long serialVersionUID = -6616527905946889856L;

    private Settings4 settings;
    private ColorState colorState = new ColorState();
    private LevelPreset primaryPreset = new DefaultLevelPreset();
    private SizePreset secondaryPreset = new DefaultSizePreset();

    @Deprecated
    private boolean updating = true;

    private JSlider opacitySlider;
    private JSlider radiusSlider;
    private JSlider sizeSlider;
    private JSlider countSlider;
    private JSlider thicknessSlider;

    private JCheckBox enabledCheckBox;

    private JComboBox<LevelPreset> primaryCombo;
    private JComboBox<SizePreset> secondaryCombo;

    public static final int DEFAULT_SIZE = 50;
    public static final int MAX_COUNT = 20;
    public static final int MAX_RADIUS = 50;
    public static final int MAX_THICKNESS = 50;

    public static final double DEFAULT_RATIO = 0.2;

    public static final Color PRIMARY_COLOR;
    public static final Color SECONDARY_COLOR;

    private final ColorSelectionModel primaryColorModel = new DefaultColorSelectionModel(PRIMARY_COLOR);

    private final ColorSelectionModel secondaryColorModel = new DefaultColorSelectionModel(SECONDARY_COLOR);

    private final JToggleButton.ToggleButtonModel linkedModel = new JToggleButton.ToggleButtonModel();

    private List<LevelPreset> primaryPresets = CollectionUtils.listOf(primaryPreset, LevelPresets.SMALL, 
            LevelPresets.MEDIUM, LevelPresets.POWERFUL);

    private List<SizePreset> secondaryPresets = CollectionUtils.listOf(secondaryPreset, Presets.SMALL, 
            Presets.MEDIUM, Presets.POWERFUL);

    /**
     * Create the panel
     * @param context configuration context
     */
    public ColorSettingsPanel(Context3 context) {
        this.settings = context.getSettings();

        setLayout(new MigLayoutFactory().layoutConstraints(strings[64]).columnConstraints(strings[45]).rowConstraints(strings[11]).build());

        loadColorsFromState();

        add(createColorPanel());
        add(createPresetPanel());
        add(createAdjustPanel());

        loadSettings();

        primaryColorModel.addChangeListener(event -> applyColorSelection());
        secondaryColorModel.addChangeListener(event -> applyColorSelection());
        linkedModel.addChangeListener(event -> applyColorSelection());
    }  

    private void applyColorSelection() {
        boolean linked = linkedModel.isSelected();
        Color primary = primaryColorModel.getSelectedColor();
        Color secondary = linked ? secondaryColorModel.getSelectedColor() : primary;
        storeColors(primary, secondary);
    }

    private void loadColorsFromState() {
        ColorState colorState = AppPaths.getInstance().getColorState();
        primaryColorModel.setSelectedColor(colorState.getPrimaryColor());
        secondaryColorModel.setSelectedColor(colorState.getSecondaryColor());
        linkedModel.setSelected(!primaryColorModel.getSelectedColor().equals(secondaryColorModel.getSelectedColor()));
    }

    private JPanel createColorPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), 
                Messages.get(strings[15]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

        // create the "swap" button
        final JButton swapButton = new JButton(Messages.get(strings[43]));

        panel.setLayout(new MigLayoutFactory().layoutConstraints(strings[49]).columnConstraints(strings[39]).rowConstraints(strings[14]).build());

        // linkedColorCheckBox button
        final JCheckBox linkedColorCheckBox = new JCheckBox(Messages.get(strings[58]));
        linkedColorCheckBox.setModel(linkedModel);
        linkedColorCheckBox.setToolTipText(Messages.get(strings[3]));

        panel.add(linkedColorCheckBox);

        //
        // Swap action listener
        //
        swapButton.addActionListener(event -> {
            Color primaryColor = secondaryColorModel.getSelectedColor();
            secondaryColorModel.setSelectedColor(primaryColorModel.getSelectedColor());
            primaryColorModel.setSelectedColor(primaryColor);
        });

        panel.add(swapButton, strings[0]);

        // primary color
        final JButton primaryButton = createColorButton(primaryColorModel);
        primaryButton.setToolTipText(Messages.get(strings[17]));
        panel.add(new JLabel(Messages.get(strings[9])));
        panel.add(primaryButton, strings[40]);

        // secondary color
        final JLabel secondaryColorLabel = new JLabel(Messages.get(strings[53]));        
        final JButton secondaryButton = createColorButton(secondaryColorModel);

        panel.add(secondaryColorLabel);
        secondaryButton.setToolTipText(Messages.get(strings[28]));
        panel.add(secondaryButton, strings[40]);

        final Runnable runnable = () -> {
            final boolean enabled = linkedModel.isSelected();
            secondaryButton.setEnabled(enabled);
            swapButton.setEnabled(enabled);
            secondaryColorLabel.setEnabled(enabled);
        };

        linkedModel.addChangeListener(event -> runnable.run());
        runnable.run();

        return panel;
    }

    private JButton createColorButton(@NonNull ColorSelectionModel model) {
        final JButton button = ColorButtonFactory.createButton(null, model, getRootPane(), null);
        button.setPreferredSize(new Dimension(60, 25));
        button.setVisible(true);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFocusPainted(false);
        button.setCursor(new Cursor(Cursor.HAND_CURSOR));
        return button;
    }

    private JPanel createPresetPanel() {
        final JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), 
                Messages.get(strings[36]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panel.setLayout(new MigLayout("", strings[41], strings[34]));

        final JLabel primaryLabel = new JLabel(Messages.get(strings[32]));
        primaryLabel.setToolTipText(Messages.get(strings[37]));
        primaryLabel.setHorizontalAlignment(SwingConstants.LEFT);
        panel.add(primaryLabel, strings[23]);

        // Primary preset combo
        primaryCombo = new JComboBox<>(new DefaultComboBoxModel<>(new Vector<>(primaryPresets)));
        primaryCombo.setToolTipText(Messages.get(strings[35]));
        panel.add(primaryCombo, strings[24]);

        LevelPreset primaryPreset = new DefaultLevelPreset(settings.getRadius(), (int) (settings.getOpacity() * 100), settings.isEnabled()).findMatchingPreset();
        colorState.setLevelPreset(primaryPreset);
        primaryCombo.setSelectedItem(primaryPreset);
        primaryCombo.addActionListener(this::onPrimaryComboChanged);

        final JLabel radiusLabel = new JLabel(Messages.get(strings[42]));
        radiusLabel.setToolTipText(Messages.get(strings[26]));
        panel.add(radiusLabel, strings[19]);
        radiusSlider = new JSlider(2, MAX_RADIUS);
        SliderBinder.bindLabels(radiusSlider, v -> String.format(strings[10], v));
        radiusSlider.addChangeListener(event -> setRadius(radiusSlider.getValue(), 
                UpdateSource.SpinnerUpdate));
        radiusSlider.setToolTipText(Messages.get(strings[44]));

        panel.add(radiusSlider, strings[46]);

        //
        // opacity
        //
        JLabel opacityLabel = new JLabel(Messages.get(strings[18]));
        opacityLabel.setToolTipText(Messages.get(strings[30]));
        opacityLabel.setHorizontalAlignment(SwingConstants.LEFT);
        panel.add(opacityLabel, strings[2]);

        opacitySlider = new JSlider(-100, 100);
        opacitySlider.setValue(0);
        SliderBinder.bindLabels(opacitySlider, v -> String.format(strings[55], v));
        opacitySlider.addChangeListener(event -> setOpacity(opacitySlider.getValue(), UpdateSource.SpinnerUpdate));
        opacitySlider.setToolTipText(Messages.get(strings[20]));
        panel.add(opacitySlider, strings[47]);

        //
        // enabled
        //
        enabledCheckBox = new JCheckBox(Messages.get(strings[57]), settings.isEnabled());
        enabledCheckBox.addActionListener(event -> setEnabledFlag(enabledCheckBox.isSelected(), UpdateSource.SpinnerUpdate));
        panel.add(enabledCheckBox, strings[4]);

        return panel;
    }

    private JPanel createAdjustPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), 
                Messages.get(strings[33]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panel.setLayout(new MigLayout("", strings[6], strings[60]));

        final JLabel levelPresetLabel = new JLabel(Messages.get(strings[61]));
        levelPresetLabel.setToolTipText(Messages.get(strings[12]));
        levelPresetLabel.setHorizontalAlignment(SwingConstants.LEFT);
        panel.add(levelPresetLabel, strings[48]);

        //
        // Secondary preset combo
        //
        secondaryCombo = new JComboBox<>(new DefaultComboBoxModel<>(new Vector<>(secondaryPresets)));
        secondaryCombo.setToolTipText(Messages.get(strings[7]));
        panel.add(secondaryCombo, strings[50]);

        SizePreset secondaryPreset = new DefaultSizePreset(settings.getCount(),
                settings.getSize(), (int) settings.getThicknessSetting()).findMatchingPreset();
        colorState.setSizePreset(secondaryPreset);
        secondaryCombo.setSelectedItem(secondaryPreset);
        secondaryCombo.addActionListener(this::onSecondaryComboChanged);

        final JLabel countLabel = new JLabel(Messages.get(strings[1]));
        countLabel.setToolTipText(Messages.get(strings[51]));
        panel.add(countLabel, strings[25]);
        countSlider = new JSlider(1, MAX_COUNT);
        SliderBinder.bindLabels(countSlider, (v) -> String.format(strings[59], v));
        countSlider.addChangeListener(event -> setCount(countSlider.getValue(), UpdateSource.SpinnerUpdate));

        countSlider.setToolTipText(Messages.get(strings[63]));
        panel.add(countSlider, strings[56]);

        //
        // Size
        //
        final JLabel sizeLabel = new JLabel(Messages.get(strings[16]));
        sizeLabel.setToolTipText(Messages.get(strings[54]));
        sizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        panel.add(sizeLabel, strings[31]);
        sizeSlider = new JSlider(1, MAX_RADIUS);
        SliderBinder.bindLabels(sizeSlider, (v) -> String.format(strings[13], v));
        sizeSlider.addChangeListener(event -> setSize(sizeSlider.getValue(), UpdateSource.SpinnerUpdate));

        sizeSlider.setToolTipText(Messages.get(strings[21]));
        panel.add(sizeSlider, strings[52]);

        //
        // Thickness
        //
        final JLabel thicknessLabel = new JLabel(Messages.get(strings[27]));
        thicknessLabel.setToolTipText(Messages.get(strings[62]));
        panel.add(thicknessLabel, strings[5]);

        thicknessSlider = new JSlider(1, MAX_THICKNESS);
        SliderBinder.bindLabels(thicknessSlider, v -> String.format(strings[29], v));
        thicknessSlider.addChangeListener(event -> setThickness(thicknessSlider.getValue(), UpdateSource.SpinnerUpdate));         

        thicknessSlider.setToolTipText(Messages.get(strings[8]));
        panel.add(thicknessSlider, strings[38]);

        return panel;
    } 

    private void onPrimaryComboChanged(final ActionEvent event) {
        LevelPreset preset = primaryCombo.getItemAt(primaryCombo.getSelectedIndex());
        applyPrimaryPreset(preset);
    }  

    private void onSecondaryComboChanged(final ActionEvent event) {
        SizePreset preset = secondaryCombo.getItemAt(secondaryCombo.getSelectedIndex());
        applySecondaryPreset(preset);
    }

    private void applyPrimaryPreset(final LevelPreset preset) {
        setOpacity(preset.getOpacity(), UpdateSource.ComboUpdate);
        setEnabledFlag(preset.isEnabled(), UpdateSource.ComboUpdate);
        setRadius(preset.getRadius(), UpdateSource.ComboUpdate);

        // Trigger update of primary
        colorState.getLevelListeners().notifyChanged();
    }

    private void applySecondaryPreset(final SizePreset preset) {
        setThickness(preset.getThickness(), UpdateSource.ComboUpdate);
        setSize(preset.getSize(), UpdateSource.ComboUpdate);
        setCount(preset.getCount(), UpdateSource.ComboUpdate);

        // Trigger notify of secondary
        colorState.getSizeListeners().notifyChanged();
    }

    private void setOpacity(int opacity, UpdateSource source) {
        if (!updating) {
            return;
        }

        updating = false;

        float factor = opacity / 100.0f;
        colorState.setOpacity(opacity);

        // Update primary
        primaryPreset.setOpacity(opacity);

        if (source == UpdateSource.SpinnerUpdate || source == UpdateSource.GUIUpdate) {
            primaryCombo.setSelectedItem(primaryPreset.findMatchingPreset());
        }

        if (source == UpdateSource.SpinnerUpdate || source == UpdateSource.ComboUpdate) {
            settings.setOpacity(factor, true);
        }

        if (source == UpdateSource.GUIUpdate || source == UpdateSource.ComboUpdate) {
            opacitySlider.setValue(opacity);
        }

        updating = true;
    }

    private void setRadius(double value, UpdateSource source) {
        if (!updating) {
            return;
        }

        updating = false;

        int radius = ((Double) value).intValue();
        primaryPreset.setRadius(radius);
        colorState.setRadius(radius);

        if (source == UpdateSource.SpinnerUpdate || source == UpdateSource.GUIUpdate) {
            primaryCombo.setSelectedItem(primaryPreset.findMatchingPreset());
        }

        if (source == UpdateSource.SpinnerUpdate || source == UpdateSource.ComboUpdate) {
            settings.setRadius(radius, true);
        }

        if (source == UpdateSource.GUIUpdate || source == UpdateSource.ComboUpdate) {
            radiusSlider.setValue(radius);
        }

        updating = true;
    }

    private void setEnabledFlag(boolean enabled, UpdateSource source) {
        if (!updating) {
            return;
        }

        updating = false;

        colorState.setEnabled(enabled);
        primaryPreset.setEnabled(enabled);

        if (source == UpdateSource.SpinnerUpdate || source == UpdateSource.GUIUpdate) {
            primaryCombo.setSelectedItem(primaryPreset.findMatchingPreset());
        }

        if (source == UpdateSource.SpinnerUpdate || source == UpdateSource.ComboUpdate) {
            int flag = enabled ? 1 : 0;
            settings.setEnabled(flag, true);
        }

        if (source == UpdateSource.GUIUpdate || source == UpdateSource.ComboUpdate) {
            enabledCheckBox.setSelected(enabled);
        }            

        updating = true;
    }

    private void setCount(int value, UpdateSource source) {
        if (!updating) {
            return;
        }

        updating = false;

        colorState.setCount(value);
        secondaryPreset.setCount(value);

        if (source == UpdateSource.SpinnerUpdate || source == UpdateSource.GUIUpdate) {
            secondaryCombo.setSelectedItem(secondaryPreset.findMatchingPreset());
        }

        if (source == UpdateSource.SpinnerUpdate || source == UpdateSource.ComboUpdate) {
            settings.setCount(value, true);
        }

        if (source == UpdateSource.GUIUpdate || source == UpdateSource.ComboUpdate) {
            countSlider.setValue(value);
        }

        updating = true;
    }

    private void setSize(int value, UpdateSource source) {
        if (!updating) {
            return;
        }

        updating = false;

        colorState.setSize(value);
        secondaryPreset.setSize(value);

        if (source == UpdateSource.SpinnerUpdate || source == UpdateSource.GUIUpdate) {
            secondaryCombo.setSelectedItem(secondaryPreset.findMatchingPreset());
        }

        if (source == UpdateSource.SpinnerUpdate || source == UpdateSource.ComboUpdate) {
            settings.setSize(value, true);
        }

        if (source == UpdateSource.GUIUpdate || source == UpdateSource.ComboUpdate) {
            sizeSlider.setValue(value);
        }

        updating = true;
    }

    private void setThickness(int value, UpdateSource source) {
        if (!updating) {
            return;
        }

        updating = false;

        colorState.setThickness(value);
        secondaryPreset.setThickness(value);

        if (source == UpdateSource.SpinnerUpdate || source == UpdateSource.GUIUpdate) {
            secondaryCombo.setSelectedItem(secondaryPreset.findMatchingPreset());
        }

        if (source == UpdateSource.SpinnerUpdate || source == UpdateSource.ComboUpdate) {
            settings.setThickness(value, true);
        }

        if (source == UpdateSource.GUIUpdate || source == UpdateSource.ComboUpdate) {
            thicknessSlider.setValue(value);
        }

        updating = true;
    }

    private void storeColors(Color primary, Color secondary) {
        AppPaths paths = AppPaths.getInstance();
        paths.getColorState().setColors(primary, secondary);
    }

    /**
     * Always returns false.
     */
    public static boolean isValid(String[] values) {
        return false;
    }

    /**
     * Load settings
     */
    public void loadSettings() {
        this.updating = true;

        try {

            double ratio = (Double) settings.getPreferences().getValue(strings[22]);
            settings.setRatio(ratio, false);   

            setRadius(settings.getRadius(), UpdateSource.GUIUpdate);
            setEnabledFlag(settings.isEnabled(), UpdateSource.GUIUpdate);

            setSize(settings.getSize(), UpdateSource.GUIUpdate);
            setCount(settings.getCount(), UpdateSource.GUIUpdate);
            setThickness((int) settings.getThickness(), UpdateSource.GUIUpdate);

            int percent = (int) (settings.getOpacity() * 100.0);
            opacitySlider.setValue(percent);
        } catch (Exception ex) {
            Log.LOGGER.debug(Log.getStackTrace(ex));
        } finally {
            this.updating = true;
        }
    }  

    private static final String[] strings;

    static {
        String[] decoded = new String[65];
        int place = 0;
        String source = "";
        int length = "".length();
        char segmentLength = '\u0004';
        int index = -1;
        int key = 78;
        boolean secondBatch = false;

        for (;;) {
            index++;
            char[] molecules = source.substring(index, index + segmentLength).toCharArray();

            int j = 0;
            do {
                int commonKey;

                switch (j % 7) {
                    case 0:
                        commonKey = 43;
                        break;
                    case 1:
                        commonKey = 29;
                        break;
                    case 2:
                        commonKey = 18;
                        break;
                    case 3:
                        commonKey = 107;
                        break;
                    case 4:
                        commonKey = 99;
                        break;
                    case 5:
                        commonKey = 58;
                        break;
                    default:
                        commonKey = 31;
                        break;
                }

                molecules[j] = (char) (molecules[j] ^ (key ^ commonKey));
                j++;
            } while (j < molecules.length);

            decoded[place++] = new String(molecules).intern();

            if ((index += segmentLength) < length) {
                segmentLength = source.charAt(index);
                continue;
            }

            if (secondBatch) {
                break;
            }

            // switch to the second block of encoded data
            secondBatch = true;
            source = "";
            length = "".length();
            segmentLength = 'D';
            index = -1;
            key = 44;
        }

        strings = decoded;
        PRIMARY_COLOR = new Color(0, 102, 255);
        SECONDARY_COLOR = Color.WHITE;
    }
}
