/*
 * Builds a rounded toolbar of navigation buttons for a scene node. createToolbar makes the bar,
 * and addButtons walks the list of ButtonType bindings in order, calling one adder per type. Each
 * adder loads icons from ICON_DIR, builds a ToolbarButton or MenuButton whose action calls into
 * the scene node or the application, and appends it to the bar. Toggle buttons get icons that
 * follow a BooleanSupplier through bindToggle, and move menus are hidden copies of the bar added
 * as children that their menu button shows or hides. Display text and icon names come from the
 * strings table filled once in the static initializer, so ICON_DIR and every adder depend on that
 * table.
 */
package unnamed;

import annotations.NonNull;

import ui.ButtonBar;
import ui.IconPaint;
import ui.MenuButton;
import ui.Separator;
import ui.ToolbarButton;
import ui.Widget;
import ui.Widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class NavigationToolbar extends ButtonBar {

    /**
     * Edge length in pixels for every icon loaded here; it is passed to Widgets.loadIcon and to
     * the size-only ToolbarButton constructor.
     */
    private static final int ICON_SIZE = 30;
    /**
     * Folder that all icon names are resolved against; it is set at the end of the static
     * initializer from two entries of strings, so it cannot be built before the table is filled.
     */
    private static final Path ICON_DIR;
    /**
     * Same grey as TRANSLUCENT_BACKGROUND_PAINT but with alpha 250 instead of 150; the first
     * constructor assigns both to the inherited paint fields.
     */
    private static final Paint BACKGROUND_PAINT = new Color(160, 160, 160, 250);
    private static final Paint TRANSLUCENT_BACKGROUND_PAINT = new Color(160, 160, 160, 150);
    private static final Paint BORDER_PAINT = new Color(180, 180, 180, 250);
    /**
     * Lookup table of decoded text for tooltips, icon names, log messages and ICON_DIR, read by
     * fixed index throughout the class.
     */
    private static final String[] strings;
    /**
     * Multiplier for the vertical centring offset in computeShape; it stays 0 for bars built by
     * either constructor until createToolbar sets it to 1.
     */
    private float scale = 0f;
    /**
     * Only CENTER changes the vertical position in computeShape; the copy constructor leaves this
     * default in place.
     */
    private Alignment alignment = Alignment.CENTER;

    static {
        // Sized for indices 0 to 63, the highest index read elsewhere; count carries across both
        // blocks, so the second block continues where the first stopped.
        String[] decoded = new String[64];
        int count = 0;
        // first block: the first chunk has a fixed length, every further chunk is prefixed by its length
        String data = "";
        int dataLength = data.length();
        int chunkLength = 38;
        // Starts at -1 because each pass increments before reading: with a first length of 38 the
        // chunk is characters 0 to 37, position then lands on 38, which holds the next length, and
        // the next pass reads from 39.
        int position = -1;
        while (true) {
            position++;
            decoded[count++] = decrypt(data.substring(position, position + chunkLength), 108);
            position += chunkLength;
            if (position >= dataLength) {
                break;
            }
            // The length is the raw char value, so a length character of value 20 makes the next
            // chunk 20 characters long.
            chunkLength = data.charAt(position);
        }
        // second block, same layout with another key
        data = "";
        dataLength = data.length();
        // Apart from the key 49, the only difference from the first loop is this fixed first
        // length of 30.
        chunkLength = 30;
        position = -1;
        while (true) {
            position++;
            decoded[count++] = decrypt(data.substring(position, position + chunkLength), 49);
            position += chunkLength;
            if (position >= dataLength) {
                break;
            }
            chunkLength = data.charAt(position);
        }
        strings = decoded;
        // Placed after strings is assigned because both path parts are read from the table.
        ICON_DIR = Paths.get(strings[35], strings[18]);
    }

    // every character is XOR-ed with the block key and a rolling value picked by its position
    private static String decrypt(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            // The mask cycles with period 7 over the seven values below, so index 9 uses the same
            // mask as index 2, namely 10; with key 108 that character is XORed with 108 ^ 10 =
            // 102.
            switch (index % 7) {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 65;
                    break;
                case 4:
                    mask = 13;
                    break;
                case 5:
                    mask = 121;
                    break;
                default:
                    mask = 55;
                    break;
            }
            // Because XOR with a fixed value is its own inverse, applying the same key and
            // position again restores the input.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        // intern makes equal decoded strings share one instance from the JVM string pool.
        return new String(chars).intern();
    }

    /**
     * Used by createToolbar; sets the three inherited paints to this class's grey constants and
     * keeps the given alignment, but leaves scale at 0.
     */
    NavigationToolbar(SceneNode sceneNode, Alignment alignment) {
        super(sceneNode);
        this.backgroundPaint = BACKGROUND_PAINT;
        this.borderPaint = BORDER_PAINT;
        this.translucentPaint = TRANSLUCENT_BACKGROUND_PAINT;
        this.alignment = alignment;
    }

    /**
     * Used by copyWithItems for hidden sub-menus; copies the source's scene node, paints and style
     * but not its alignment or scale, so the copy has CENTER and scale 0.
     */
    NavigationToolbar(NavigationToolbar from) {
        super(from.sceneNode);
        this.backgroundPaint = from.backgroundPaint;
        this.borderPaint = from.borderPaint;
        this.translucentPaint = from.translucentPaint;
        this.style = from.style;
    }

    /**
     * Returns false for every instance, sub-menu copies included.
     */
    @Override
    protected boolean isCollapsible() {
        return false;
    }

    /**
     * Combines the mouse-pressed and mouse-released types through mask, the same pair every button
     * here is built with.
     */
    @Override
    protected int getPressEventType() {
        return EventType.EVT_TYPE_MOUSE_PRESSED.mask(
               EventType.EVT_TYPE_MOUSE_RELEASED);
    }

    @Override
    public int getHeight() {
        return super.getHeight();
    }

    /**
     * Despite the name, returns what Aggregates.mapOrDefault yields for the children mapped by
     * width, with 0 passed as the fallback; computeShape adds one to it for the left edge.
     */
    private Integer getSelectedIndex() {
        return Aggregates.mapOrDefault(this.children, Widget::getWidth, 0);
    }

    @Override
    public RoundRectangle2D computeShape(Dimension dim) {
        // The rectangle takes the bar's own width and height and corner arcs of 10; only its
        // origin depends on the children and the given area.
        int height = getHeight();
        int width = getWidth();
        int startX = getSelectedIndex() + 1;
        int startY = 5;
        if (alignment == Alignment.CENTER) {
            // With scale 1, an area 600 pixels high and a 40-pixel bar this gives (600 - 40) / 2 =
            // 280; with scale 0, as in copies, the result is 0. Other alignments keep a fixed
            // offset of 5.
            startY = (int) (scale * (dim.height - height) / 2);
        }
        return new RoundRectangle2D.Double(startX, startY, width, height, 10, 10);
    }

    /**
     * Builds a hidden sub-menu: a copy of src that shares its scene node and gets the buttons
     * buildButtons returns for the type; for types buildButtons has no case for, the copy stays
     * empty.
     */
    private static NavigationToolbar copyWithItems(NavigationToolbar src, ButtonType id) {
        NavigationToolbar dst = new NavigationToolbar(src);
        // Starts hidden, so the menu appears only after its MenuButton toggles it.
        dst.setVisible(false);
        for (ToolbarButton button : buildButtons(src.getSceneNode(), id)) {
            dst.addItem(button);
        }
        return dst;
    }

    /**
     * Returns two buttons for ZOOM, six for MOVE_LEGACY and eight for MOVE_AROUND, and an empty
     * list for any other type.
     */
    private static List<ToolbarButton> buildButtons(SceneNode sceneNode, ButtonType buttonType) {
        List<ToolbarButton> buttons = new ArrayList<>();
        switch (buttonType) {
            case ZOOM:
                buttons.add(createMoveButton(sceneNode, MoveAction.MOVE_FORWARD, strings[14]));
                buttons.add(createMoveButton(sceneNode, MoveAction.MOVE_BACKWARD, strings[31]));
                break;
            case MOVE_LEGACY:
                buttons.add(createMoveButton(sceneNode, MoveAction.MOVE_RIGHT, strings[10]));
                buttons.add(createMoveButton(sceneNode, MoveAction.MOVE_LEFT, strings[3]));
                buttons.add(createMoveButton(sceneNode, MoveAction.MOVE_UP, strings[25]));
                buttons.add(createMoveButton(sceneNode, MoveAction.MOVE_DOWN, strings[1]));
                // The last two repeat the forward and backward buttons ZOOM builds, so the legacy
                // menu also includes them.
                buttons.add(createMoveButton(sceneNode, MoveAction.MOVE_FORWARD, strings[14]));
                buttons.add(createMoveButton(sceneNode, MoveAction.MOVE_BACKWARD, strings[31]));
                break;
            case MOVE_AROUND:
                buttons.add(createDirectionButton(sceneNode, ViewDirection.FRONT, strings[55]));
                buttons.add(createDirectionButton(sceneNode, ViewDirection.RIGHT, strings[53]));
                buttons.add(createDirectionButton(sceneNode, ViewDirection.BACK, strings[5]));
                buttons.add(createDirectionButton(sceneNode, ViewDirection.LEFT, strings[52]));
                buttons.add(createDirectionButton(sceneNode, ViewDirection.UP, strings[28]));
                buttons.add(createDirectionButton(sceneNode, ViewDirection.DOWN, strings[50]));
                buttons.add(createDirectionButton(sceneNode, ViewDirection.LEFT_45, strings[44]));
                buttons.add(createDirectionButton(sceneNode, ViewDirection.RIGHT_45, strings[51]));
                break;
            default:
                break;
        }
        return buttons;
    }

    /**
     * One icon serves as both press and release look; the tooltip is strings[30] followed by the
     * enum constant's name, so renaming a ViewDirection constant changes the shown text.
     */
    private static ToolbarButton createDirectionButton(SceneNode sceneNode, ViewDirection direction, String iconName) {
        IconPaint press = Widgets.loadIcon(ICON_DIR.resolve(iconName), ICON_SIZE, sceneNode);
        ToolbarButton button = new ToolbarButton(press, press, Color.DARK_GRAY.brighter(),
                new Messages(strings[30].concat(direction.name())),
                EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        // The lambda captures sceneNode and direction, so each button targets the node it was
        // built for.
        button.setAction(clickEvent -> {
            sceneNode.setViewDirection(direction);
        });

        return button;
    }

    /**
     * Same shape as createDirectionButton, but with strings[20] as the tooltip prefix and
     * MoveAction.apply on click.
     */
    private static ToolbarButton createMoveButton(SceneNode sceneNode, MoveAction move, String iconName) {
        ToolbarButton button;
        IconPaint press;
        press = Widgets.loadIcon(ICON_DIR.resolve(iconName), ICON_SIZE, sceneNode);
        button = new ToolbarButton(press, press, Color.DARK_GRAY.brighter(),
                new Messages(strings[20].concat(move.name())),
                EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        button.setAction(clickEvent -> {
            move.apply(sceneNode);
        });

        return button;
    }

    /**
     * Sets scale to 1 so computeShape centres a CENTER bar vertically, then adds buttons in
     * bindings order; a null bindings list yields an empty bar.
     */
    public static NavigationToolbar createToolbar(@NonNull SceneNode sceneNode, List<ButtonType> bindings, Alignment alignment) {
        NavigationToolbar upper = new NavigationToolbar(sceneNode, alignment);
        upper.scale = 1.0f;
        addButtons(upper, bindings);
        return upper;
    }

    private static void addButtons(NavigationToolbar upper, List<ButtonType> bindings) {
        // Null input adds nothing instead of throwing; addConfiguredButton relies on this by
        // passing null bindings.
        if (upper == null || bindings == null) {
            return;
        }
        // Buttons appear in list order, and a type listed twice is added twice; types that reach
        // the default case add nothing.
        for (ButtonType id : bindings) {
            switch (id) {
                case ZOOM:
                    addZoomButtons(upper);
                    break;
                case MOVE_LEGACY:
                    addMoveLegacyButton(upper);
                    break;
                case MOVE_AROUND:
                    addMoveAroundButton(upper);
                    break;
                case RESET_VIEW:
                    addRefreshButton(upper);
                    break;
                case FLY_WALK:
                    addProjectionButton(upper);
                    break;
                case PROJECTION_CAMERA:
                    addPerspectiveToggle(upper);
                    break;
                case DISPLAY_AUTOLOAD:
                    addAutoloadButton(upper);
                    break;
                case DISPLAY_STATIONS:
                    addCameraLockButton(upper);
                    break;
                case SCREENSHOT:
                    addCameraButton(upper);
                    break;
                case HUMAN_HEIGHT:
                    addViewResetButton(upper);
                    break;
                case DISPLAY_POINT_CLOUD:
                    addView3DButton(upper);
                    break;

                case LOCALIZE_ON_2D:
                    addJtButton(upper);
                    break;
                case SEPARATOR:
                    addSeparator(upper);
                    break;
                case SWITCH_STATIONS:
                    addViewButtons(upper);
                    break;
                case FOREIGN_STATIONS:
                    // Checked while building, so enabling foreign stations later does not add the
                    // button to an existing bar.
                    if (AppContext.isForeignStationsEnabled()) {
                        addAutoMoveToggle(upper);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static void addZoomButtons(NavigationToolbar upper) {
        // Reuses buildButtons, so these buttons match the forward and backward entries in the
        // legacy move menu.
        for (ToolbarButton b : buildButtons(upper.getSceneNode(), ButtonType.ZOOM)) {
            upper.addItem(b);
        }
    }

    private static void addViewButtons(@NonNull NavigationToolbar upper) {
        // The previous-station button comes first, then next-station; both look up the scene node
        // at click time and do nothing when it is null.
        addButton(upper, strings[21], strings[9], strings[58],
              event -> {
                  SceneNode sceneNode = upper.getSceneNode();
                  if (sceneNode != null) {
                      sceneNode.switchToPreviousStation();
                  }
              });
        addButton(upper, strings[36], strings[33], strings[22],
                event -> {
                    SceneNode sceneNode = upper.getSceneNode();
                    if (sceneNode != null) {
                        sceneNode.switchToNextStation();
                    }
                });
    }

    private static void addCameraButton(NavigationToolbar upper) {
        addButton(upper, strings[57], strings[49], strings[8],
              event -> {
                  // Takes the screenshot of whatever scene node the bar holds at click time.
                  Application2.getInstance().takeScreenshot(upper.getSceneNode());
              });
    }

    private static void addJtButton(NavigationToolbar upper) {
        addButton(upper, strings[27], strings[43], strings[56],
              event -> {
                  // Localizes on the 2D view only when both the scene node and its archive file
                  // are present.
                  SceneNode sceneNode = upper.getSceneNode();
                  ArchiveFile caArchive = (sceneNode != null) ? sceneNode.getArchiveFile() : null;
                  if (caArchive != null) {
                      Application2.getInstance().localizeOn2D(caArchive, true, true);
                  }
              });
    }

    public static NavigationToolbar addConfiguredButton(
            NavigationToolbar sub, SceneNode sceneNode, String toolTip, String iconName, String iconNameAlt, Consumer<ClickEvent> action) {
        // When sub is null a new empty CENTER bar for sceneNode is created first, so callers must
        // keep the returned bar rather than their argument.
        if (sub == null) {
            sub = NavigationToolbar.createToolbar(sceneNode, null, Alignment.CENTER);
        }
        addButton(sub, toolTip, iconName, iconNameAlt, action);
        return sub;
    }

    private static void addRefreshButton(NavigationToolbar upper) {
        // Unlike addButton, the icon names are fixed table entries and the click resets the scene
        // node's view.
        IconPaint press = Widgets.loadIcon(ICON_DIR.resolve(strings[61]), ICON_SIZE, upper);
        IconPaint release = Widgets.loadIcon(ICON_DIR.resolve(strings[32]), ICON_SIZE, upper);
        final ToolbarButton button = new ToolbarButton(press, release, Color.DARK_GRAY,
                new Messages(strings[62]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);

        button.setAction(clickEvent -> {
            upper.getSceneNode().resetView();
        });
        upper.addItem(button);
    }

    public static void addButton(NavigationToolbar upper,
            String tooltip, String pressIcon, String releaseIcon, Consumer<ClickEvent> consumer) {
        // Icon names are resolved against ICON_DIR and loaded at ICON_SIZE; consumer becomes the
        // click action unchanged.
        IconPaint press = Widgets.loadIcon(ICON_DIR.resolve(pressIcon), ICON_SIZE, upper);
        IconPaint release = Widgets.loadIcon(ICON_DIR.resolve(releaseIcon), ICON_SIZE, upper);
        final ToolbarButton button = new ToolbarButton(press, release, 
                    Color.DARK_GRAY, new Messages(tooltip), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        button.setAction(consumer);
        upper.addItem(button);
    }

    private static void addSeparator(ButtonBar upper) {
        // Accepts any ButtonBar; the separator is coloured black before insertion.
        Separator barButtons = new Separator();
        Widgets.setColor(barButtons, Color.BLACK);
        upper.insertSeparator(barButtons);
    }

    private static void addPerspectiveToggle(NavigationToolbar upper) {        
        ToolbarButton button = new ToolbarButton(ICON_SIZE, new Messages(strings[37]));        
        // The size-only constructor gives no icons, so bindToggle supplies both looks from the
        // current projection mode.
        bindToggle(button, Widgets.loadIcon(ICON_DIR.resolve(strings[17]), ICON_SIZE, upper), Widgets.loadIcon(ICON_DIR.resolve(strings[12]), ICON_SIZE, upper),
                () -> upper.getSceneNode().getProjectionMode() == ProjectionMode.PERSPECTIVE);
        button.setAction(actionEvent -> {
            SceneNode sceneNode = upper.getSceneNode();            
            // Any mode other than PERSPECTIVE switches to PERSPECTIVE, so clicks alternate between
            // the two modes.
            if (sceneNode.getProjectionMode() == ProjectionMode.PERSPECTIVE) {
                sceneNode.setProjectionMode(ProjectionMode.ORTHOGRAPHIC);
            } else {
                sceneNode.setProjectionMode(ProjectionMode.PERSPECTIVE);
            }
        });
        upper.addItem(button);
    }

    private static void addAutoloadButton(NavigationToolbar upper) {
        // With the feature off, no button is added at all.
        if (!Feature.ImportAutoload.isEnabled()) {
            return;
        }
        IconPaint press = Widgets.loadIcon(ICON_DIR.resolve(strings[41]), ICON_SIZE, upper);
        ToolbarButton button = new ToolbarButton(press, press, Color.DARK_GRAY, new Messages(strings[59]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);

        // Without an active view, or without an active autoload clip source, the button keeps its
        // single icon and the strings[59] tooltip and gets no action here.
        ImageListener activeView = AppContext.getInstance().getActiveView();
        if (activeView != null) {
            ClipSource clipSource = activeView.getClipSources().find(TagType.AutoloadFiles);
            SceneNode sceneNode = upper.getSceneNode();
            if (clipSource != null && clipSource.isActive()) {
                button.setTooltip(new Messages(strings[24]));
                IconPaint press2 = Widgets.loadIcon(ICON_DIR.resolve(strings[60]), ICON_SIZE, upper);
                // A Selection binds to 3D drawing and returns early, so the final addItem below
                // does not add the button a second time.
                if (sceneNode instanceof Selection) {
                    bindToggle(button, press2, press, clipSource::isDrawnIn3D);
                    button.setAction(event -> {
                        // The next state comes from isDrawnIn(sceneNode) while the icon follows
                        // isDrawnIn3D.
                        clipSource.setAttribute(Attribute.DRAWN_IN_3D, !clipSource.isDrawnIn(sceneNode), true);
                    });
                    upper.addItem(button);
                    return;
                }
                // A Layer gets the same button bound to map drawing; a node that is neither keeps
                // the active-source tooltip but no action.
                if (sceneNode instanceof Layer) {
                    bindToggle(button, press2, press, clipSource::isDrawnInMap);
                    button.setAction(event -> {
                        clipSource.setAttribute(Attribute.DRAWN_IN_MAP, !clipSource.isDrawnIn(sceneNode), true);
                    });
                }
            }
        }
        upper.addItem(button);
    }

    private static void addAutoMoveToggle(NavigationToolbar upper) {
        IconPaint press = Widgets.loadIcon(ICON_DIR.resolve(strings[38]), ICON_SIZE, upper);
        IconPaint release = Widgets.loadIcon(ICON_DIR.resolve(strings[47]), ICON_SIZE, upper);
        final ToolbarButton button = new ToolbarButton(press, release, Color.DARK_GRAY,
                new Messages(strings[13]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        // Reads the current flag at click time and writes its negation, so no state is kept in the
        // button.
        button.setAction(event -> Application2.getInstance().setForeignStationsShown(
                !Application2.getInstance().isForeignStationsShown(), true));
        bindToggle(button, press, release, () -> Application2.getInstance().isForeignStationsShown());
        upper.addItem(button);
    }

    private static void addCameraLockButton(NavigationToolbar upper) {
        // Read-only mode adds no camera lock button.
        if (Application2.getInstance().isReadOnly()) {
            return;
        }
        
        AppContext ctx = AppContext.getInstance();
        // Skipped only when both the context's station list and the application report no
        // stations.
        if (ctx.getStations(true).isEmpty() && !Application2.getInstance().hasStations()) {
            return;
        }

        IconPaint press = Widgets.loadIcon(ICON_DIR.resolve(strings[7]), ICON_SIZE, upper);
        final ToolbarButton button = new ToolbarButton(press, press, Color.DARK_GRAY.brighter(),
                new Messages(strings[54]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        button.setAction(clickEvent -> {
            SceneNode sceneNode = upper.getSceneNode();
            sceneNode.setCameraLocked(!sceneNode.isCameraLocked(), true);
        });

        // The method reference evaluates upper.getSceneNode() once, here, so the icon follows the
        // node held at build time while the click action looks the node up again.
        bindToggle(button,
                press,
                Widgets.loadIcon(ICON_DIR.resolve(strings[46]), ICON_SIZE, upper),
                upper.getSceneNode()::isCameraLocked);
        upper.addItem(button);
    }

    private static void addView3DButton(NavigationToolbar upper) {
        Application2 cc2 = Application2.getInstance();
        // Without an application instance an error is logged and no 3D button is added.
        if (cc2 == null) {
            Log.logger.error(strings[4]);
            return;
        }

        // True when any image listener the context returns has a viewer; this picks the tooltip
        // and whether the button shows two looks.
        boolean i3dViewer = AppContext.getInstance().getImageListeners(true).stream().anyMatch(c -> c.getViewer() != null);
        final ToolbarButton button = i3dViewer
                ? new ToolbarButton(ICON_SIZE, new Messages(strings[29]))
                : new ToolbarButton(ICON_SIZE, new Messages(strings[0]));

        IconPaint press = Widgets.loadIcon(ICON_DIR.resolve(strings[11]), ICON_SIZE, upper);
        button.setAction(event -> {
            // Asks for the 3D view to be shown or hidden, opposite to the scene node's current
            // point cloud visibility.
            cc2.setDisplayed(!upper.getSceneNode().isPointCloudVisible(), ViewType.VIEW3D);
        });

        if (i3dViewer) {
            bindToggle(button,
                    Widgets.loadIcon(ICON_DIR.resolve(strings[23]), ICON_SIZE, upper),
                    press,
                    upper.getSceneNode()::isPointCloudVisible);
        } else {
            // Without a viewer both looks use the same icon, so the state does not show on the
            // button.
            bindToggle(button, press, press, upper.getSceneNode()::isPointCloudVisible);
        }
        upper.addItem(button);
    }

    private static void addProjectionButton(NavigationToolbar upper) {
        // Fly mode is reached only through a Selection; any other node logs an error and adds
        // nothing.
        if (!(upper.getSceneNode() instanceof Selection)) {
            Log.logger.error(strings[40]);
            return;
        }

        Selection sel = (Selection) upper.getSceneNode();
        final ToolbarButton button = new ToolbarButton(ICON_SIZE, new Messages(strings[26]));
        IconPaint press = Widgets.loadIcon(ICON_DIR.resolve(strings[63]), ICON_SIZE, upper);
        // The icon switches with sel.isFlyMode, bound to this sel.
        bindToggle(button,
                Widgets.loadIcon(ICON_DIR.resolve(strings[39]), ICON_SIZE, upper),
                press, sel::isFlyMode);
        button.setAction(clickEvent -> {
            sel.toggleFlyMode();
        });
        upper.addItem(button);
    }

    private static void addViewResetButton(NavigationToolbar upper) {
        // Same Selection requirement as addProjectionButton; the click applies human height to the
        // selection.
        if (!(upper.getSceneNode() instanceof Selection)) {
            Log.logger.error(strings[42]);
            return;
        }
        Selection sel = (Selection) upper.getSceneNode();
        IconPaint press = Widgets.loadIcon(ICON_DIR.resolve(strings[6]), ICON_SIZE, upper);
        final ToolbarButton button = new ToolbarButton(press, press, Color.DARK_GRAY.brighter(),
                new Messages(strings[15]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        button.setAction(clickEvent -> {
            sel.applyHumanHeight();
        });
        upper.addItem(button);
    }

    private static void bindToggle(@NonNull ToolbarButton button, @NonNull Paint on, @NonNull Paint off, @NonNull BooleanSupplier booleanSupplier) {
        // The pressed icon is built from the same pair in swapped order, so for either supplier
        // value the pressed look is the opposite of the normal look.
        Widgets.setIcon(button, Widgets.switchingPaint(on, off, booleanSupplier));
        Widgets.setPressedIcon(button, Widgets.switchingPaint(off, on, booleanSupplier));
    }

    private static void addMoveAroundButton(NavigationToolbar upper) {
        // The hidden sub-menu is added before its menu button, both as children rather than items;
        // each click flips the sub-menu's visibility.
        NavigationToolbar sub = copyWithItems(upper, ButtonType.MOVE_AROUND);
        upper.addChild((Widget) sub);
        IconPaint press = Widgets.loadIcon(ICON_DIR.resolve(strings[19]), ICON_SIZE, upper);
        IconPaint hover = Widgets.loadIcon(ICON_DIR.resolve(strings[48]), ICON_SIZE, upper);
        // Press and release share one icon, with a separate hover icon.
        final MenuButton button = new MenuButton(press, press, hover, Color.DARK_GRAY.brighter(), new Messages(strings[16]),
                                                       EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        button.setAction(event -> {
            boolean menuVisible = sub.isVisible();
            sub.setVisible(!menuVisible);
        });

        upper.addChild((Widget) button);
    }

    private static void addMoveLegacyButton(NavigationToolbar upper) {
        // Same structure as addMoveAroundButton, with the six MOVE_LEGACY buttons and its own
        // icons and tooltip.
        NavigationToolbar sub = copyWithItems(upper, ButtonType.MOVE_LEGACY);
        upper.addChild((Widget) sub);
        IconPaint press = Widgets.loadIcon(ICON_DIR.resolve(strings[45]), ICON_SIZE, upper);
        IconPaint hover = Widgets.loadIcon(ICON_DIR.resolve(strings[2]), ICON_SIZE, upper);
        final MenuButton button = new MenuButton(press, press, hover, Color.DARK_GRAY.brighter(), new Messages(strings[34]),
                                                       EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        button.setAction(event -> {
            boolean menuVisible = sub.isVisible();
            sub.setVisible(!menuVisible);
        });

        upper.addChild((Widget) button);
    }
}
