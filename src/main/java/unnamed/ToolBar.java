/*
 * Builds a toolbar panel of view, tool, 3D, axis-lock and snap buttons whose presence depends on
 * feature flags, licence state and settings. The constructor runs init, which fires a create-mode
 * reset and then creates each button in turn. The first failure stops the rest and makes init
 * return false. Later update, toggle and refresh methods sync selection and tooltips with host and
 * controller state. They check the button fields for null, which removeAll sets, except
 * toggleView, which needs the view toggle to exist. Divider buttons are taken from the split
 * pane's divider on a separate call.
 */
package unnamed;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Toolbar with view and tool buttons
 */
public class ToolBar extends PanelBase {

    private static final long serialVersionUID = 1L;

    /**view mode toggle button */
    JToggleButton _viewToggle = null;

    /**left divider button */
    @Deprecated
    JButton _leftDividerButton = null;

    /**right divider button */
    @Deprecated
    JButton _rightDividerButton = null;

    /**tool button */
    private JButton _toolButton = null;

    /**3D view toggle button */
    private JToggleButton _toggleButton3D = null;

    /**axis lock toggle button */
    private JToggleButton _lockAxisToggle = null;

    /** snap toggle button */
    private JToggleButton _snapFeatureToggle = null;

    private JButton _extraButton = null;

    /** Encoded message keys, decoded once when the class loads. */
    private static final String[] STRINGS;

    static {
        // Same decoding scheme with 34 slots: the first block starts with a 31-character chunk
        // under key 27, the second with 16 characters under key 96.
        String[] decoded = new String[34];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = '\u001f';
        int key = 27;
        boolean lastPart = false;
        int position = -1;
        while (true) {
            position++;
            // Each chunk begins after its length character; position + chunkLength past the block
            // end throws StringIndexOutOfBoundsException.
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 124;
                        break;
                    case 2:
                        mask = 127;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 24;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                // Index 9 uses mask 78 (9 % 7 == 2), XORed together with the current block key.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < length) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // switch to the second encoded block, which uses its own key
            encoded = "";
            length = encoded.length();
            chunkLength = '\u0010';
            key = 96;
            position = -1;
            lastPart = true;
        }
        STRINGS = decoded;
    }

    /**
     * init runs here, so buttons exist after construction unless it failed partway.
     */
    ToolBar(AppHost context, int mode) {
        super(context, mode);
        init();
    }
    @Override
    public final boolean init() {
        // reset the item create mode
        getController().fire(ToolEvent.SET_ITEM_CREATE_MODE_CLASS, null);

        // Buttons are added in this order; those already added before an exception stay in the
        // panel, the stack trace goes to debug and the message to error.
        try {
            initViewToggle();
            initToolButton();

            initView3D();

            initLockToggle();
            initFeatureToggle();

        } catch (Exception er) {
            Log.logger.debug(Log.stackTrace(er));
            Log.logger.error(er.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Four icons; on touch screens the label doubles as the tooltip and uses the touch font, and
     * the listener receives the split pane, label and tooltip.
     */
    private void initViewToggle() {

        List icons = ButtonFactory.icons(
                STRINGS[16],
                STRINGS[17],
                STRINGS[14],
                STRINGS[27]
        );

        Messages txt = Messages.EMPTY;
        Messages tip = new Messages(STRINGS[9]);
        if (Feature.TOUCH_SCREEN.isEnabled()) {
            txt = new Messages(STRINGS[25]);
            tip = txt;
        }
        _viewToggle = ButtonFactory.createToggleButton(
                txt,
                icons,
                getButtonStyle(),
                "", null, tip,
                getButtonHandler()
        );

        if (Feature.TOUCH_SCREEN.isEnabled()) {
            _viewToggle.setFont(touchFont);
        }
        _viewToggle.addItemListener(new ModeChangeListener(
                this,
                getSplitPane(),
                STRINGS[24],
                _viewToggle,
                txt,
                tip
                )
        );
        super.add(_viewToggle);
    }

    /**
     * Uses the same touch-screen label rules as the view toggle; its action carries the host's
     * macro id.
     */
    private void initToolButton() {

        Messages t = Messages.EMPTY;
        Messages tooltip = new Messages(STRINGS[0]);
        if (Feature.TOUCH_SCREEN.isEnabled()){
            t = new Messages(STRINGS[30]);
            tooltip = t;
        }

        _toolButton =
                ButtonFactory.createButton(
                t,
                ButtonFactory.icons(
                        STRINGS[4],
                        STRINGS[19],
                        STRINGS[23]
                ),
                getButtonStyle(),
                "",
                null, tooltip,
                getButtonHandler()
        );
        if (Feature.TOUCH_SCREEN.isEnabled()) {
            _toolButton.setFont(touchFont);
        }
        _toolButton.addActionListener(new ToolButtonAction(this, host.getMacroId(), STRINGS[22], _toolButton));

        super.add(_toolButton);
    }

    /**
     * Skipped on touch screens or when the 3D view feature is off; the toggle is built only once
     * and added only if building produced a button, since it stays null without projects.
     */
    private void initView3D() {

        if (Feature.TOUCH_SCREEN.isEnabled()) {
            return;
        }
        if (!Feature.view3D.isEnabled()) {
            return;
        }

        if (_toggleButton3D == null) {
            initView3DToggle();
        }
        if (_toggleButton3D != null) super.add(_toggleButton3D);

        // Settings are reapplied whether or not a 3D toggle was added.
        Settings4 settings = host.getSettings();

        host.applySettings(settings);
        return;
    }

    /**
     * The button is created on every non-touch screen, but it is wired and added only when
     * isLockToggleEnabled holds; otherwise the field keeps an unadded button that updateLockToggle
     * still updates.
     */
    private void initLockToggle() {
        if (Feature.TOUCH_SCREEN.isEnabled()) {
            return;
        }

        List icons = ButtonFactory.icons(
                STRINGS[21],
                STRINGS[26],
                STRINGS[3]
        );
        _lockAxisToggle = ButtonFactory.createToggleButton(
                Messages.EMPTY,
                icons,
                getButtonStyle(),
                "",
                null,  new Messages(STRINGS[13]),
                getButtonHandler()
        );
        if (isLockToggleEnabled()) {
            _lockAxisToggle.addActionListener(e -> host.toggleAxisLock());
            super.add(_lockAxisToggle);
        }
    }

    /**
     * Under a DISTRIB licence without the full version, MSCREATOR alone no longer qualifies: with
     * only MSCREATOR enabled the toggle is hidden there and shown otherwise.
     */
    private boolean canShowFeature() {
        boolean show;
        if (LicenseTypeStore.current().equals(ActivationState.DISTRIB)
                && !host.getWorkspace().isFullVersion()) {
            show = Feature.anyEnabled(Feature.TOUCH_SCREEN, Feature.SMART_ONLY);
        } else {
            show = Feature.anyEnabled(Feature.TOUCH_SCREEN, Feature.MSCREATOR, Feature.SMART_ONLY);
        }

        return show;
    }

    /**
     * It has no label; without snapToGrid the button is created but neither wired nor added.
     */
    private void initFeatureToggle() {
        if (canShowFeature()) {
            Messages tooltip = new Messages(STRINGS[8]);
            _snapFeatureToggle = ButtonFactory.createToggleButton(
                    null,
                    ButtonFactory.icons(
                            STRINGS[12],
                            STRINGS[5],
                            STRINGS[6]
                    ),
                    getButtonStyle(),
                    "",
                    null, tooltip,
                    getButtonHandler()
            );
            if (Settings2.snapToGrid) {
                _snapFeatureToggle.addActionListener(e -> host.getWorkspace().toggleSnap());
                super.add(_snapFeatureToggle);
            }
        }
    }

    /**
     * Selection mirrors the controller's snap state; this does nothing before creation or after
     * removeAll.
     */
    public void updateFeatureToggle() {
        if (_snapFeatureToggle != null) {
            _snapFeatureToggle.setSelected(getController().isSnapActive());
        }
    }

    /**
     * Nulling the fields makes the update methods skip buttons that are no longer in the panel.
     */
    @Override
    public void removeAll() {
        super.removeAll();
        _viewToggle = null;
        _leftDividerButton = null;
        _rightDividerButton = null;
        _toolButton = null;
        _toggleButton3D = null;
        _lockAxisToggle = null;
        _snapFeatureToggle = null;
    }

    /**
     * This needs wrapAround on and no touch screen.
     */
    private boolean isLockToggleEnabled() {
        if (Settings2.wrapAround
                && !Feature.TOUCH_SCREEN.isEnabled()) {
            return true;
        }
        return false;
    }

    @Deprecated
    public JToggleButton getLockToggle() {
        return _lockAxisToggle;
    }

    /**
     * This assumes a BasicSplitPaneUI whose divider holds JButtons as its first two children, or
     * the casts throw ClassCastException; left starts visible, right hidden.
     */
    public void initDividerButtons() {
        int[] state = getState();
        BasicSplitPaneUI bspui = (BasicSplitPaneUI)getSplitPane().getUI();

        _leftDividerButton = (JButton)bspui.getDivider().getComponent(0);
        _leftDividerButton.setVisible(true);
        _leftDividerButton.setToolTipText(Messages2.translate(STRINGS[9]));
        _leftDividerButton.addActionListener(new LeftDividerAction(this, host.getMacroId(), STRINGS[28], _leftDividerButton));
        _leftDividerButton.addMouseListener(new LeftDividerMouseListener(this));

        _rightDividerButton = (JButton)bspui.getDivider().getComponent(1);
        _rightDividerButton.setVisible(false);
        _rightDividerButton.setToolTipText(Messages2.translate(STRINGS[7]));
        _rightDividerButton.addActionListener(new RightDividerAction(this, host.getMacroId(), STRINGS[22], _rightDividerButton));
        _rightDividerButton.addMouseListener(new RightDividerMouseListener(this));

        // Until Settings3 is ready, the shared panel state is replaced by a single-element zero
        // array.
        if (!Settings3.isReady()) {
            PanelBase.setState(new int[1]);
        }
    }

    /**
     * Clearing the field first means a host with no projects leaves the toggle null, which
     * initView3D and refreshState check.
     */
    public void initView3DToggle() {
        _toggleButton3D = null;
        if (CollectionUtils.isEmpty(host.getProjects())) {
            // no project
            return;
        };
        DockView dockView = host.getDockView(0);

        List icons = ButtonFactory.icons(
                STRINGS[20],
                STRINGS[15],
                STRINGS[18]
        );

        // At VERY_LOW render quality the tooltip is STRINGS[32] instead of STRINGS[2].
        Messages tooltip = new Messages(
                getController().getRenderQuality() == Quality.VERY_LOW
                        ? STRINGS[32] : STRINGS[2]);
        _toggleButton3D = ButtonFactory.createToggleButton(
                Messages.EMPTY,
                icons,
                getButtonStyle(),
                "", null, tooltip,
                getButtonHandler()
        );
        if (_toggleButton3D == null) {
            return;
        }
        // It starts selected when dock view 0 already has a dock parent.
        _toggleButton3D.setSelected(dockView.getDockParent() != null);
        // When the button is deselected, the tooltip becomes STRINGS[31] and the view undocks;
        // when selected with a null state, it docks and keeps STRINGS[33].
        _toggleButton3D.addActionListener(e -> {
            int[] state = getState();
            if(_toggleButton3D.isSelected()) {
                dockView.dock();
                _toggleButton3D.setToolTipText(Messages2.translate(STRINGS[33]));
                if(state == null) {
                    return;
                }
            }
            _toggleButton3D.setToolTipText(Messages2.translate(STRINGS[31]));
            dockView.undock();
        });
    }

    /**
     * Selection follows the current host's axis lock; an unlocked host gets STRINGS[1], and a
     * locked one with a null state keeps STRINGS[11].
     */
    public void updateLockToggle() {
        int[] state = getState();
        if (_lockAxisToggle == null) {
            return;
        }
        if (Settings4.getCurrent() == null) {
            return;
        }
        AppHost appMainView = Settings4.getCurrent().getHost();
        _lockAxisToggle.setSelected(appMainView.isAxisLocked());
        if (_lockAxisToggle.isSelected()) {
            _lockAxisToggle.setToolTipText(Messages.format(STRINGS[11]));
            if(state == null) {
                return;
            }
        }
        _lockAxisToggle.setToolTipText(Messages.format(STRINGS[1]));
    }

    /**
     * setSelected fires an item event when the state changes, so the ModeChangeListener also runs;
     * the view toggle must exist, or this throws NullPointerException.
     */
    public void toggleView() {
        int[] state = getState();
        _viewToggle.setSelected(!_viewToggle.isSelected());
        boolean isSelected = _viewToggle.isSelected();
        // Selected with a null state gives STRINGS[10]; every other case ends with STRINGS[29].
        if (isSelected) {
            _viewToggle.setToolTipText(Messages2.translate(STRINGS[10]));
            if(state != null) {
                _viewToggle.setToolTipText(Messages2.translate(STRINGS[29]));
            }
        } else {
            _viewToggle.setToolTipText(Messages2.translate(STRINGS[29]));
        }
        applyViewMode(isSelected);
    }

    /**
     * Apply an updated view mode.
     *
     * @param selected Whether the view toggle button is selected.
     */
    private void applyViewMode(boolean selected) {
        host.setViewMode(selected);
    }

    @Override
    public boolean refreshState() {

        // The 3D button is treated as usable only above VERY_LOW quality.
        boolean qualityValid = getController().getRenderQuality() != Quality.VERY_LOW;
        if (_toggleButton3D != null) {
            updateButton(_toggleButton3D, getController().getDisplayMode(), qualityValid);
        }
        // This returns true whether or not a 3D toggle exists.
        return true;
    }

    public void setView3DSelected(boolean selected) {
        if (_toggleButton3D != null) {
            // setSelected fires no action event, so the dock listener does not run and only the
            // shown state changes.
            _toggleButton3D.setSelected(selected);
        }
    }

}
