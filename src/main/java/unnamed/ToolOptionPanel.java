package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JRadioButton;

public class ToolOptionPanel extends PanelBase implements ActionListener {

    private static final long serialVersionUID = 1L;
    private static final String tag;
    protected boolean readOnly = false;
    private @Nullable ButtonGroup buttonGroup = null;
    private JRadioButton defaultButton;
    private @Deprecated List<JRadioButton> buttons = new ArrayList<JRadioButton>();
    private @Deprecated List<String> commands = new ArrayList<String>();
    private @Deprecated List<Integer> codes = new ArrayList<Integer>();
    private @Deprecated List<String> values = new ArrayList<String>();
    public String selectedCommand = strings[39];
    /// Preview panel data ///
    private static PreviewPanel previewPanel;
    private static List<ButtonFactory> previewItems;

    public boolean isReadOnly() {
        return readOnly;
    }

    public static PreviewPanel getPreviewPanel() {
        return previewPanel;
    }

    public static List<ButtonFactory> getPreviewItems() {
        return previewItems;
    }

    ToolOptionPanel(Context3 c, int verticalPadding) {
        super(c, verticalPadding);
        readOnly = getController().isReadOnly();
        init();
        setLayout(new AlignedLayout(0));
    }

    @Override
    public final boolean init() {
        int[] flags = getState();
        if (readOnly)
            buttonGroup = new ButtonGroup();
        getController().fire(ToolEvent.SET_ITEM_CREATE_MODE_CLASS, null);
        try {
            if (isReadOnly()) {
                Log.logger.info(strings[24]);
                addButtons();
            } else {
                loadButtons();
            }
        } catch (Exception e) {
            Log.logger.error(strings[70]);
            Log.logger.error(e.getLocalizedMessage());
        }
        return true;
    }

    @Deprecated
    private void loadButtons() {
        int[] flags = getState();
        // Each entry: value, command, label key, tooltip[, tag[, secondary value]]
        for (String line : (List<String>) Environment2.getInstance().get(strings[60])) {
            String[] properties = line.split("");
            if (properties == null || properties.length < 4)
                continue;
            String value = properties[0].trim();
            String command = properties[1].trim();
            String labelKey = properties[2].trim();
            Messages tooltipText = new Messages(null, properties[3].trim());
            int code = -1;
            if (properties.length >= 5) {
                try {
                    code = Integer.parseInt(properties[4].trim());
                } catch (Exception e) {
                    continue;
                }
            }
            String secondaryValue = "";
            if (properties.length >= 6) {
                secondaryValue = properties[5].trim();
            }
            List labels = ButtonFactory.listOf(labelKey, labelKey + strings[41], labelKey + strings[37]);
            if (code == 3202) {
                addPreviewPanel();
                continue;
            }
            JRadioButton btn = ButtonFactory.createRadioButton(Messages.DEFAULT, labels,
                    getContext(), command, null, tooltipText, getIconSize());
            btn.addActionListener(this);
            btn.setSelected(command.equals(strings[39]));
            buttons.add(btn);
            if (code != 3425 || (code == 3425 && (Feature.RFTAG.isEnabled()))) {
                add(btn);
            }
            commands.add(value);
            codes.add(code);
            values.add(secondaryValue);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean isRadioButton = true;
        int[] flags = getState();
        if (e.getSource() instanceof JRadioButton)
            isRadioButton = ((JRadioButton) e.getSource()).isSelected();
        if (isRadioButton) {
            selectCommand(e.getActionCommand());
            return;
        }
        getController().selectTool(getController().getCurrentTool());
    }

    @Override
    public void removeAll() {
        buttonGroup = new ButtonGroup();
        super.removeAll();
    }

    private void addButtons() {
        addDefaultButton();
        selectDefault();
        addSmoothingButton();
        addScaleButton();
        addRotationButton();
        addOffsetButton();
        addSegmentButton();
        addSegmentLimitButton();
        addSegmentGroupButton();
        addSegmentColorButton();
        addMeshButton();
        addVolumeButton();
        addVolumeSizeButton();
        addVolumeDepthButton();
        addCloudButton();
        addCloudDensityButton();
        addRenderButton();
        addFeatureButton();
        addDefaultModeButton();
        addTextureButton();
        addHelpButton();
    }

    public void addDefaultButton() {
        defaultButton = addRadioButton(strings[49], strings[39],
                0);
    }

    public void addSmoothingButton() {
        if (readOnly)
            return;
        addRadioButton(strings[26], strings[8],
                3202);
    }

    public void addScaleButton() {
        if (readOnly)
            return;
        addRadioButton(strings[65], strings[30],
                3204);
    }

    public void addRotationButton() {
        if (readOnly)
            return;
        addRadioButton(strings[11], strings[66],
                3203);
    }

    public void addOffsetButton() {
        addRadioButton(strings[68], strings[3],
                3201);
    }

    public void addSegmentButton() {
        addRadioButton(strings[35],
                strings[40],
                3105, strings[51]);
    }

    public void addSegmentLimitButton() {
        if (readOnly)
            return;
        addRadioButton(strings[53],
                strings[71],
                3105);
    }

    public void addSegmentGroupButton() {
        if (readOnly)
            return;
        addRadioButton(strings[45], strings[34],
                3105, strings[28]);
    }

    public void addSegmentColorButton() {
        if (readOnly)
            return;
        addRadioButton(strings[32], strings[4],
                3105, strings[6]);
    }

    public void addMeshButton() {
        if (readOnly)
            return;
        addRadioButton(strings[43], strings[46],
                3306);
    }

    public void addVolumeButton() {
        if (readOnly || !Feature.VolumeObjectCreation.isEnabled())
            return;
        addRadioButton(strings[56],
                strings[59],
                3430, strings[55]);
    }

    public void addVolumeSizeButton() {
        if (readOnly)
            return;
        addRadioButton(strings[21],
                strings[31],
                3430, strings[54]);
    }

    public void addVolumeDepthButton() {
        if (readOnly)
            return;
        addRadioButton(strings[9], strings[29],
                3430, strings[16]);
    }

    public void addCloudButton() {
        if (readOnly || !Feature.VolumeObjectCreation.isEnabled())
            return;
        addRadioButton(strings[48], strings[36],
                3413, strings[38]);
    }

    public void addCloudDensityButton() {
        if (readOnly || !Feature.VolumeObjectCreation.isEnabled())
            return;
        addRadioButton(strings[23], strings[47],
                3408);
    }

    public void addRenderButton() {
        if (readOnly)
            return;
        addRadioButton(strings[61], strings[27],
                3424, strings[2]);
    }

    public void addFeatureButton() {
        if (readOnly || !Feature.RFTAG.isEnabled())
            return;
        addRadioButton(strings[19], strings[58],
                3425, strings[44]);
    }

    public void addDefaultModeButton() {
        addRadioButton(strings[67], strings[33],
                1005);
    }

    public void addTextureButton() {
        if (readOnly)
            return;
        if (!getController().hasExtendedTools())
            return;
        addRadioButton(strings[50],
                strings[5],
                3408, strings[57]);
    }

    public void addHelpButton() {
        if (!getController().hasExtendedTools())
            return;
        addRadioButton(strings[15], strings[22],
                1002);
    }

    public void selectDefault() {
        defaultButton.setSelected(true);
    }

    public @NonNull JRadioButton addRadioButton(@NonNull String name,
            @NonNull String command, int tag) {
        return addRadioButton(name, command, tag, null);
    }

    public @NonNull JRadioButton addRadioButton(@NonNull String name,
            @NonNull String command, final int tag,
            final @Nullable String secondaryValue) {
        Messages tooltipText = new Messages(strings[69] + command);
        List labels = ButtonFactory.listOf(name, name
                + strings[0], name
                + strings[20]);
        JRadioButton btn = ButtonFactory.createRadioButton(Messages.DEFAULT,
                labels, getContext(), command, null, tooltipText,
                getIconSize());
        btn.addActionListener(event -> {
            Editor editor = getController().getEditor();
            int currentTag = editor != null ? editor.getTag() : -1;
            isAllowed(currentTag, tag, secondaryValue);
        });
        buttonGroup.add(btn);
        add(btn);
        return btn;
    }

    public void addPreviewPanel() {
        final Integer imageRatio = getIconSize();
        populatePreviews(Application2.getInstance().getModelStore().getModels());
        previewPanel = new PreviewPanel(previewItems, new Dimension(imageRatio + 24, imageRatio + 8));
        add(previewPanel);
    }

    public void populatePreviews(List<ModelEntry> models) {
        previewItems = new ArrayList<>();
        int[] flags = getState();
        ImageListener img = AppContext.getInstance().getImageListener();
        Path defaultImagePath = AppPaths.getInstance().getImagePath(img);
        if (models.isEmpty()) {
            addDefaultPreview(defaultImagePath);
            return;
        }
        ImageListener trainingImg = AppContext.getInstance().getImageListener();
        Path trainingDirectory = AppConfig.getInstance().getTrainingDirectory(trainingImg);
        for (ModelEntry model : models) {
            Path previewImagePath = trainingDirectory.resolve(model.getDirectory()).resolve(model.getName());
            ButtonFactory preview = new ButtonFactory(new TextContent(model.getName()),
                    new Messages(strings[14]), "", previewImagePath.toString(), getIconSize(),
                    EditMode.ENABLED, true, JButton.class,
                    null, null, createPreviewAction());
            previewItems.add(preview);
        }
    }

    private void addDefaultPreview(Path defaultImagePath) {
        ButtonFactory defaultPreview = new ButtonFactory(new TextContent(
                AppDirectories.get(strings[64])),
                new Messages(strings[18]),
                "", defaultImagePath + strings[52], getIconSize(),
                EditMode.ENABLED, true, JButton.class,
                null, null, createPreviewAction());
        previewItems.add(defaultPreview);
    }

    private Action createPreviewAction() {
        return new PreviewAction(this, "");
    }

    @Override
    public boolean refreshState() {
        int[] flags = getState();
        if (readOnly) {
            refreshLayout();
            return true;
        }
        for (JRadioButton btn : buttons) {
            String command = btn.getActionCommand();
            boolean visible = true;
            if (command.startsWith(strings[17])) {
                visible = Feature.CloudSegmentation.isEnabled();
            }
            if (command.startsWith(strings[12])) {
                visible = Feature.VolumeObjectCreation.isEnabled();
            }
            if (command.startsWith(strings[25])) {
                visible = Feature.VolumeObjectCreation.isEnabled();
            }
            if (command.startsWith(strings[10])) {
                visible = Feature.VolumeObjectCreation.isEnabled();
            }
            if (command.startsWith(strings[42])) {
                visible = Feature.VolumeObjectCreation.isEnabled();
            }
            if (command.startsWith(strings[62])) {
                visible = getController().hasExtendedTools();
            }
            if (command.startsWith(strings[13])) {
                visible = getController().hasExtendedTools();
            }
            btn.setVisible(visible);
            btn.setEnabled(visible);
        }
        return true;
    }

    @Deprecated
    public void selectCommand(String command) {
        int[] flags = getState();
        Editor editor = getController().getEditor();
        int currentTag = editor != null ? editor.getTag() : -1;
        for (int i = 0; i < buttons.size(); ++i) {
            JRadioButton btn = buttons
                    .get(i);
            if (command.equals(btn.getActionCommand())) {
                if (!applyOption(currentTag, i, btn)) {
                    command = strings[39];
                }
            }
        }
        updateSelection(command);
        if (command != null && !command.equals(strings[39])) {
            selectedCommand = command;
        }
    }

    @Deprecated
    public boolean applyOption(int currentTag, int index, JRadioButton button) {
        boolean allowed = isAllowed(currentTag, codes.get(index), values.get(index));
        if (allowed) {
            button.setSelected(true);
        }
        return allowed;
    }

    public boolean isAllowed(int currentTag, int tag, String secondaryValue) {
        if (tag > 0 && (tag == currentTag)) {
            return false;
        }
        return getController().activateMode(tag, secondaryValue);
    }

    public void updateSelection(String command) {
        int[] flags = getState();
        if (readOnly) {
            if (strings[63].equals(command)) {
                selectDefault();
            }
            return;
        }
        SessionState session = SessionState.getInstance();
        boolean drag = Application.getDragTarget() != null;
        boolean translate = false;
        boolean rotate = false;
        if (session != null) {
            switch (session.mode) {
            case TRANSLATE:
                translate = drag;
                break;
            case ROTATE:
                rotate = drag;
                break;
            default:
                break;
            }
        }
        if (command == null) {
            return;
        }
        boolean SELECT = !getController()
                .isBusy() && !rotate && !translate
                && command.equals(strings[39]);
        for (JRadioButton btn : buttons) {
            btn.setSelected(btn.getActionCommand().equals(command));
            if (btn.getActionCommand().equals(strings[39])) {
                btn.setEnabled(true);
                continue;
            }
            btn.setEnabled(SELECT
                    || btn.getActionCommand().equals(command));
        }
        previewPanel.setEnabled(SELECT || command.equals(strings[7]));
        if (command.equals(tag)) {
            previewPanel.setActive(false);
        }
    }

    @Deprecated
    public void resetButtons() {
        int[] flags = getState();
        for (JRadioButton btn : buttons) {
            if (btn.getActionCommand().equals(strings[39])) {
                btn.setSelected(true);
                continue;
            }
            btn.setSelected(false);
            btn.setEnabled(true);
        }
    }

    private static final String[] strings;
    static {
        // Decodes the string table
        String[] res = new String[72];
        int resIndex = 0;
        String resourceString = "";
        int resourceLength = "".length();
        char chunkLength = '\u0002';
        int position = -1;
        outer: while (true) {
            position++;
            String decoded = resourceString.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = decoded.toCharArray();
                int index = 0;
                do {
                    char key;
                    switch (index % 7) {
                    case 0:
                        key = 'E';
                        break;
                    case 1:
                        key = '\u0015';
                        break;
                    case 2:
                        key = 'V';
                        break;
                    case 3:
                        key = 'C';
                        break;
                    case 4:
                        key = '\u001c';
                        break;
                    case 5:
                        key = '\u007f';
                        break;
                    default:
                        key = 'r';
                        break;
                    }
                    chars[index] = (char) (chars[index] ^ 15 ^ key);
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (mode) {
                case 0:
                    res[resIndex++] = value;
                    if ((position += chunkLength) < resourceLength) {
                        chunkLength = resourceString.charAt(position);
                        break;
                    }
                    strings = res;
                    tag = strings[1];
                    break outer;
                default:
                    res[resIndex++] = value;
                    if ((position += chunkLength) < resourceLength) {
                        chunkLength = resourceString.charAt(position);
                        continue outer;
                    }
                    resourceString = "";
                    resourceLength = "".length();
                    chunkLength = '\u0017';
                    position = -1;
                    break;
                }
                position++;
                decoded = resourceString.substring(position, position + chunkLength);
                mode = 0;
            }
        }
    }
}
