/*
 * Hosts a ProjectRegistry node inside a DockingFrames dockable and builds the tool bar actions
 * that act on it: check actions for tracking, copy, hiding and showing, and buttons for commit,
 * revert, opening tickets and a custom handler. refreshState reads flags from the node and its
 * archive, updateActionStates pushes them into the check actions, and refreshAll runs both under
 * the updating flag so listeners can tell programmatic changes from user clicks. setNode registers
 * the panel as the node's listener, and onEngineEvent then updates the navigation button labels
 * and refreshes. detach keeps the node's archive in ticket, and openWithTicket either reuses it or
 * opens a fresh archive from the session.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction.Check;
import bibliothek.util.Path;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * A dockable panel that shows a {@link ProjectRegistry} node together with
 * its tool bar actions.
 */
public class PovDockable
    extends BaseDockable implements EngineEventListener, PovView {
    /**
     * Used as title text or appended to title pieces in updateTitle and getTicketLabel.
     */
    private static final String emptyTextA = "";
    private static final String emptyTextB = "";
    /**
     * Each of these four is assigned once in the static initializer from a fixed slot of the
     * decoded table.
     */
    private static final String keyLabel;
    private static final String keyAction;
    private static final String keyTooltip;
    private static final String keyFallback;

    /* Decodes the string table from two packed sections. */
    static {
        // The table has 43 slots (47 - 4), and count advances once per decoded segment, so both
        // sections together must hold at most 43 segments.
        String[] shared = new String[47 - 4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first segment length is the char '$' (36). Every later length is read from the
        // character that sits right after the previous segment.
        char segmentLength = '$';
        // Starting at -1 lets the increment at the loop top land on index 0 for the first segment
        // and step past the length character for every later one.
        int position = -1;
        int key = 70;
        boolean secondPart = false;
        for (;;) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The XOR value cycles through seven constants by position within the segment and
                // is combined with the section key. For example, the first char of a first-section
                // segment is XORed with 70 ^ 66 = 4.
                switch (index % 7) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 4;
                        break;
                    case 2:
                        mask = 124;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 3;
                        break;
                    case 5:
                        mask = 45;
                        break;
                    default:
                        mask = 121;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded strings share one instance.
            shared[count++] = new String(chars).intern();
            // position now points at the length character of the next segment; continue skips the
            // section switch below.
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            // The loop ends only after the second section has been consumed.
            if (secondPart) {
                break;
            }
            // Switches to the second section, which uses a fixed first length of 16 and key 16,
            // and keeps filling the same table after the first section's entries.
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            segmentLength = 16;
            position = -1;
            key = 16;
        }
        // The table is published before the named keys are picked from it, so the later reads
        // index the finished array.
        lookupTable = shared;
        keyTooltip = shared[30];
        keyAction = shared[42];
        keyLabel = shared[8];
        keyFallback = shared[10];
    }

    /**
     * Node currently hosted; null until setNode gives one. Replacing it unregisters this panel
     * from the previous node.
     */
    @Nullable
    private ProjectRegistry node;
    /**
     * Tracking check action, created in addCheckAction; stays null on touch screens because no
     * actions are built there.
     */
    @Nullable
    private SimpleSelectableAction showAction;
    /**
     * True when the archive can be read in FormatType.ALTERNATE and the node is not read-only. It
     * gates showAction's enabled state and turning tracking on.
     */
    private boolean canSave;
    /**
     * Copy check action. It is enabled from canPaste and shows canCopy as its selected state.
     */
    SimpleSelectableAction lockAction;
    /**
     * canPaste combined with the node's copy permission; refreshState computes it after canPaste,
     * which it depends on.
     */
    private boolean canCopy;
    /**
     * True when the archive can be written in FormatType.DEFAULT and the node is not read-only. It
     * gates lockAction and turning copy on.
     */
    private boolean canPaste;
    /**
     * Check action whose selected state mirrors the tracking flag.
     */
    SimpleSelectableAction hideAction;
    /**
     * Cached value of the node's isTracking(), read in refreshState; toggleHidden uses it as the
     * current state.
     */
    private boolean tracking;
    SimpleSelectableAction autoAction;
    /**
     * Starts true. refreshState updates it only while autoAction exists, and setVisible also sets
     * it.
     */
    private boolean hidden;
    /**
     * True while refreshAll or the initial setSelected runs, so the tracking listener ignores
     * selection changes the code makes itself.
     */
    boolean updating;

    private SimpleButtonAction backButton;

    private SimpleButtonAction forwardButton;

    /**
     * Archive kept by detach so that openWithTicket can reopen with it instead of asking the
     * session for a new one.
     */
    private ArchiveFile ticket;

    /**
     * Used only as the attribute key prefix in getSourcePath, not as displayed title text.
     */
    private String title;
    /*Decoded string table.*/
    private static final String[] lookupTable;

    public PovDockable(@NonNull Context3 track, int index, String title) {
        // The dockable's path is a table entry plus the index, so panels built with different
        // indices get different paths.
        super(track, new Path(lookupTable[32] + index));
        String token = Tokens.current();
        node = null;
        showAction = null;
        canSave = false;
        lockAction = null;
        canCopy = false;
        canPaste = false;
        hideAction = null;
        tracking = false;
        autoAction = null;
        hidden = true;
        updating = false;

        this.title = title;
        // The layout and panel are set up before the actions. The source is offered only after
        // addActions has filled it, and setNode runs last so its refreshAll sees the created
        // actions.
        setLayout(new BorderLayout());
        initPanel();
        DefaultDockActionSource source = createActionSource();

        addActions(source);
        setActionOffers(source);

        // The panel starts out showing the node returned by getApplication().
        setNode(getApplication());
        if (!Checks.isReady()) {
            Tokens.report("");
        }
    }

    private void addActions(DefaultDockActionSource source) {
        /* Touch screens get no tool bar actions.*/
        if (Feature.TOUCH_SCREEN.isEnabled()) {
            return;
        }
        addLockAction(source);
        addCheckAction(source);
        addRefreshAction(source);
        addTicketButton(source);
        addButtonAction(source);
        addNavigationButtons(source);
    }

    /**
     * Creates the empty action source, placed left of all other actions.
     */
    @Override
    protected final DefaultDockActionSource createActionSource() {
        DefaultDockActionSource actions;
        // The hint places this source left of all other action sources; it starts with no actions
        // and addActions fills it.
        return actions = new DefaultDockActionSource
            (
                new LocationHint(LocationHint.ACTION_GUARD, LocationHint.LEFT_OF_ALL),
                new DockAction[0]
            );
    }

    /**
     * Keeps the node's archive for reopening, detaches it from the node
     * and closes this panel.
     */
    public void detach() {
        // The archive is copied into ticket before the node's reference is cleared, so
        // openWithTicket can reuse it later.
        String token = Tokens.current();
        boolean check = hasNode();
        if (check) {
            ticket = getNode().getArchive();
            getNode().setArchive(null);
        } else {
            // Logged when detach is called with no node attached.
            Log.logger.error(lookupTable[0]);
            if (token == null) {
                ticket = getNode().getArchive();
                getNode().setArchive(null);
            }
        }
        /*Close this panel.*/
        syncDisplay();
    }

    /**
     * Sets the node shown by this panel.
     *
     * @param panel the node, or null.
     */
    public void setNode(@Nullable ProjectRegistry panel) {
        // The old node is unregistered first so it stops sending events here. The new node is
        // registered and added as a child component.
        if (hasNode()) getNode().unregister(this);
        if (panel != null) {
            panel.register(this);
            add(panel);
        }
        node = panel;
        // Title and action states are refreshed even when the new node is null.
        updateTitle();
        refreshAll();
    }

    public void updateTitle() {
        // With no node the title is just emptyTextA. Without an archive it is the node name plus a
        // suffix. Otherwise it is the node name, separator, document title, separator and file
        // name, with an owner prefix in multi-owner mode.
        if (!hasNode()) {
            setTitleText(emptyTextA);
            return;
        }
        ArchiveFile archive = getNode().getArchive();
        if (archive == null) {
            setTitleText(getNode().getNodeName() + lookupTable[36]);
            return;
        }
        String documentTitle = archive.getDocument().getMetadata().getTitle();
        String fileName = archive.getFileName();
        String archiveLabel = documentTitle + lookupTable[14] + fileName;
        if (AppContext.isMultiOwner()) {
            archiveLabel = AppContext.ownerOf(archive).getDisplayName() +
                (lookupTable[18]) + (archiveLabel);
        }

        String fullTitle = getNode().getNodeName()
            + lookupTable[2] + archiveLabel;
        // When the archive holds a FILE value, its string form is appended to the title.
        Object value = archive.get(DocumentKey.FILE);

        if (value != null) {
            fullTitle += (lookupTable[39]) + String.valueOf(value) + emptyTextA;
        }

        // The trailing marker is chosen by the node's dirty flag: emptyTextA when dirty,
        // emptyTextB otherwise.
        setTitleText(fullTitle + " " + (getNode().isDirty() ?
            emptyTextA : emptyTextB));
    }

    /**
     * Apply and commit any changes.
     */
    private void commitNode() {
        if (hasNode()) getNode().commit();
    }

    /**
     * Revert any changes.
     */
    private void revertNode() {
        if (hasNode()) getNode().revert();
    }

    /**
     * Updates the state flags and enables the lock and show actions.
     */
    public void refreshState() {
        // With no node or no archive the flags keep their previous values and no action is enabled
        // or disabled.
        ProjectRegistry panel = getNode();
        if (panel == null) return;

        ArchiveFile archive = panel.getArchive();
        if (archive == null) return;

        boolean readOnly = panel.isReadOnly();
        // canPaste must be computed before canCopy, which reads it through isCanPaste.
        canPaste = archive.canWrite(FormatType.DEFAULT) &&
            !readOnly;
        canCopy = isCanPaste()
            && panel.isCopyAllowed();
        if (lockAction != null) lockAction.setEnabled(isCanPaste());

        // hidden is only refreshed from the node when the auto action exists.
        if (autoAction != null)
            hidden = !panel.isShown();
        tracking = panel.isTracking();

        canSave = archive.canRead(FormatType.ALTERNATE) &&
            !readOnly;
        if (showAction != null) showAction.setEnabled(isCanSave());
    }

    public void refreshAll() {
        // updating is cleared after the catch, so an Exception from the refresh is logged and the
        // listeners stay active afterwards.
        updating = true;
        try {
            // Touch screens have no actions, so only the title is synced there.
            if (!Feature.TOUCH_SCREEN.isEnabled()) {
                refreshState();
                /*Set all local action items.*/
                updateActionStates();
            }
            /*Sync display title.*/
            updateTitle();
        } catch (Exception e2) {
            Log.logger.error(e2.getStackTrace());
        }
        updating = false;
    }

    /**
     * Each action is null-checked because addActions may skip creating it, and addHideAction and
     * addAutoAction are not called from addActions.
     */
    private void updateActionStates() {
        /*Show action always reflects our target node's state*/
        if (showAction != null) {
            showAction.setSelected(isNodeActive());
        }

        /*Lock action reflects whether copying is enabled.*/
        if (lockAction != null)
            lockAction.setSelected(canCopy);

        /*Auto action shows the inverse of the hidden state*/
        if (autoAction != null)
            autoAction.setSelected(!hidden);

        if (hideAction != null)
            hideAction.setSelected(tracking);
    }

    private void addNavigationButtons(DefaultDockActionSource source) {
        // The forward button commits the node's changes and the back button reverts them;
        // onEngineEvent later rewrites their labels and enabled state.
        forwardButton = ButtonFactory.create(
            source, lookupTable[7],
            lookupTable[42], 18,
            event -> {
                commitNode();
            }
        );
        backButton = ButtonFactory.create(
            source,
            lookupTable[3],
            lookupTable[8],
            18,
            event ->
            {
                revertNode();
            }
        );
    }

    private void addRefreshAction(DefaultDockActionSource source) {
        // The button asks the current node to open its ticket.
        ButtonFactory.create(
            source,
            lookupTable[1],
            lookupTable[37],
            18,
            event -> {
                this.getNode().openTicket();
            });
    }

    private void addTicketButton(DefaultDockActionSource source) {
        // The button text comes from resolving two table entries against the application's
        // attributes.
        ButtonFactory.create(
            source,
            getApplication().getAttributes().resolve(lookupTable[34],
                lookupTable[16]),
            lookupTable[29],
            18,
            event -> {
                showTicket();
            }
        );
    }

    private void showTicket() {
        // Does nothing when there is no node or the node has no archive; otherwise the application
        // opens that archive.
        ProjectRegistry panel = getNode();
        ArchiveFile archive = panel == null ? null : panel.getArchive();
        if (archive != null) {
            this.getApplication().openArchive(archive, true,
                true);
        }
    }

    /**
     * Adds the action that switches tracking of the node's format.
     */
    private void addCheckAction(DefaultDockActionSource source) {
        // The unselected and selected states get separate icons from the same icon group.
        this.showAction = new Check();
        showAction.setText(Messages.get(lookupTable[6]));

        this.showAction.setIcon(IconLoader.load(
            lookupTable[28],
            lookupTable[35], 18)
        );

        this.showAction.setSelectedIcon(IconLoader.load(
            lookupTable[28],
            lookupTable[15], 18)
        );

        /*Default to off before adding listener*/
        updating = true;
        this.showAction.setSelected(false);
        updating = false;

        // Only user toggles reach applyTracking, because refreshAll sets updating before it calls
        // setSelected.
        this.showAction.addSelectableListener((dockAction, set) -> {
            if (!updating) applyTracking(showAction.isSelected());
        });
        source.add(showAction);
    }

    private void applyTracking
        (boolean selected) {
        // Turning tracking off is always attempted, but turning it on needs canSave. For example,
        // selected=true with canSave=false changes nothing.
        if (!selected || isCanSave()) {
            ProjectRegistry panel = getNode();
            // On a read-only node nothing is changed; refreshAll just resets the check actions to
            // the model state.
            if (panel.isReadOnly()) refreshAll();
            /*Read ONLY prohibited.*/
            else {
                FormatType format = panel.getFormat();
                // A missing format is logged and replaced with FormatType.DEFAULT, so a tracking
                // change can still be applied.
                if (format == null) {
                    Log.logger.error(lookupTable[38]);
                    format = FormatType.DEFAULT;
                }
                FormatType updated = null;
                updated = format
                    .withTracking(selected);
                // refreshAll runs before the updated format is stored on the node.
                refreshAll();
                if (updated != null) {
                    panel.setFormat(updated);
                }
            }
        }
    }

    public void toggleTracking() {
        // Tracking is switched on when the node has no format or is not tracking. For example, a
        // tracking format gives enable=false.
        boolean enable = getNode().getFormat() == null || !getNode().getFormat().isTracking();
        applyTracking(enable);
    }

    private boolean isNodeActive() {
        // False when no node is attached, so showAction shows unselected then.
        return node != null && node.isActive();
    }

    private void addLockAction(DefaultDockActionSource source) {
        this.lockAction = new Check();
        lockAction.setText
            (Messages.get(lookupTable[41]));
        lockAction.setIcon
            (IconLoader.load(lookupTable[28], lookupTable[9], 18));
        lockAction.setSelectedIcon
            (IconLoader.load(lookupTable[28], lookupTable[12], 18));
        // Selection changes are handled by a LockListener that is given this panel.
        lockAction.addSelectableListener(new LockListener(this));
        source.add(lockAction);
    }

    public void applyCopy(boolean selected) {
        // Mirrors applyTracking but gates on canPaste. A format that already matches the request
        // is left alone, because the only change available is toggleCopy.
        if (!selected || isCanPaste()) {
            ProjectRegistry panel = getNode();
            if (panel.isReadOnly()) refreshAll();
            /*Read ONLY prohibited.*/
            else {
                FormatType format = panel.getFormat();
                if (format == null) {
                    Log.logger.error(lookupTable[19]);
                    format = FormatType.DEFAULT;
                }
                // For example, selected=true on a format that is already copied leaves it
                // unchanged.
                if (selected != format.isCopied()) {
                    FormatType updated = null;
                    updated = format
                        .toggleCopy();
                    refreshAll();
                    if (updated != null) {
                        panel.setFormat(updated);
                    }
                }
            }
        }
    }

    public void toggleCopy() {
        // Passes true only when a format exists and is not copied; a missing format gives false.
        applyCopy(getNode().getFormat() != null && !getNode().getFormat().isCopied());
    }

    private void addHideAction(DefaultDockActionSource source) {
        hideAction = new Check();
        hideAction.setText
            (Messages.get(lookupTable[26]));
        hideAction.setIcon
            (IconLoader.load(lookupTable[28], lookupTable[25], 18));
        hideAction.setSelectedIcon
            (IconLoader.load(lookupTable[28], lookupTable[11], 18));
        // Selection changes are handled by a HideListener that is given this panel.
        hideAction.addSelectableListener(new HideListener(this));
        source.add(hideAction);
    }

    public void setHidden(boolean value) {
        // The node's hidden state is set first, then the tracking flag and actions are re-read
        // through refreshAll.
        getNode().setHidden(value);
        refreshAll();
    }

    public void toggleHidden() {
        // Uses the cached tracking flag from the last refreshState as the current state and passes
        // its inverse.
        setHidden(!tracking);
    }

    private void addAutoAction(DefaultDockActionSource source) {
        autoAction = new Check();
        autoAction.setText(Messages.get(lookupTable[17]));
        autoAction.setIcon(IconLoader.load(lookupTable[28], lookupTable[22], 18));
        autoAction.setSelectedIcon(IconLoader.load(lookupTable[28], lookupTable[21], 18));
        // Selection changes are handled by an AutoListener that is given this panel.
        autoAction.addSelectableListener(new AutoListener(this));
        source.add(autoAction);
    }

    private void addButtonAction(DefaultDockActionSource source) {
        SimpleButtonAction event = new SimpleButtonAction();
        event.setText(Messages.get(lookupTable[13]));
        event.setIcon(IconLoader.load(lookupTable[20], lookupTable[23], 18));
        // Clicks are routed to this panel's onAction method.
        event.addActionListener(this::onAction);
        source.add(event);
    }

    public void setVisible(boolean visible) {
        // The node's shown state is always the inverse of the local hidden flag.
        hidden = !visible;
        getNode().setShown(!hidden);
        refreshAll();
    }

    public void toggleVisible() {
        // Passing hidden flips the state: hidden=true calls setVisible(true), which leaves hidden
        // false.
        setVisible(hidden);
    }

    /**
     * Closes this panel and the node's open document.
     */
    @Override
    public synchronized void closePanel() {
        // The base panel closes first. Only an open node then has tracking turned off and its
        // document closed. Shares this instance's lock with openWithTicket.
        super.closePanel();
        if (hasNode()
            && getNode().isOpen()) {
            getNode().setTracking(false);
            getNode().closeDocument();
        }
    }

    @Override
    public void openPanel() {
        openWithTicket(true);
    }

    public synchronized boolean openWithTicket(boolean newThread) {
        // The target defaults to the stored ticket. A new archive is opened from the session only
        // when there is no ticket and newThread is true.
        ArchiveFile target = ticket;
        if (this.ticket == null
            && (newThread)) {
            target = AppContext.getSession().openArchive(true);
            if (target == null) {
                Log.logger.error(lookupTable[24]);
                // If the session opens no archive, the panel stays closed and false is returned.
                return false;
            }
            Log.logger.warn(lookupTable[27] + target.getFileName());
        }
        // After opening, tracking is switched on, this dockable is brought to the front and a
        // SHOW_POV_WINDOW event is posted.
        super.openPanel();
        getNode().setTracking(true);
        this.getDockParent().setFrontDockable(this);
        getApplication().post(ToolEvent.SHOW_POV_WINDOW, this);
        if ((newThread)) {
            // The archive is assigned only when newThread is true. loadFromElement passes false,
            // so the node keeps the archive it just loaded.
            getNode().setArchive(target);
        }
        return true;
    }

    @Override
    public void onEngineEvent(EngineEvent event) {
        String token = Tokens.current();
        // Button labels are looked up again on every event.
        String backLabel = Messages.get
            (lookupTable[4]);
        String forwardLabel = Messages.get(lookupTable[31]);
        // IMAGE_OK and FINISHED skip the button updates but still flush and refresh.
        // HISTORY_CHANGE also updates the buttons, and every other type returns without
        // refreshing.
        switch (event.getType()) {
            case EVT_TYPE_IMAGE_OK:
                /*Fall through*/
            case EVT_TYPE_FINISHED:
                break;
            case EVT_TYPE_HISTORY_CHANGE:
                // Forward text and tooltip become the label, a separator and the first primary
                // name; they reset when the list is empty.
                String[] forward = getNode().getPrimaryNames();
                if (forward.length == 0) {
                    forwardButton.setEnabled(false);
                    forwardButton.setText(forwardLabel);
                    forwardButton.setTooltip(null);
                }
                if (forward.length != 0 || token == null) {
                    forwardButton.setEnabled(true);
                    forwardButton.setText(forwardLabel +
                        lookupTable[40] + forward[0]);
                    forwardButton.setTooltip(forwardLabel +
                        (lookupTable[40]) + forward[0]);
                }
                // The back button is updated the same way from the secondary names.
                String[] back = getNode().getSecondaryNames();
                if (back.length == 0) {
                    backButton.setEnabled(false);
                    backButton.setText(backLabel);
                    backButton.setTooltip(null);
                    if (token != null) {
                        return;
                    }
                }
                backButton.setEnabled(true);
                backButton.setText(backLabel + lookupTable[40] + back[0]);
                backButton.setTooltip(backLabel + (lookupTable[40]) + back[0]);
                if (token != null) {
                    return;
                }
                break;
            default:
                return;
        }
        ProjectRegistry panel = getNode();
        if (panel != null || (token == null)) {
            // Pending node events are flushed before the actions are refreshed, so the refresh
            // sees their effects.
            panel.getEvents()
                .dispatcher().flush();
            refreshAll();
        }
    }

    public boolean loadFromElement(Element xmlElement, Element2 mapWrapper) {
        String token = Tokens.current();
        // Returns false only when no node is attached; otherwise the node loads its state and the
        // panel's title and actions are synced with it.
        ProjectRegistry panel = getNode();
        /*Confirm node*/
        if (panel == null) return false;
        /*Acquire all values*/
        panel.loadFromElement(xmlElement, mapWrapper);
        /*Applies button values after UI has been SYNC'd with ProjectRegistry*/
        updateTitle();
        refreshAll();
        // An open node reopens this panel without requesting a new archive; otherwise the panel is
        // closed.
        if (panel.isOpen()) {
            this.openWithTicket(false);
            if (token != null) {
                return true;
            }
        }
        syncDisplay();
        return true;
    }

    private void syncDisplay() {
        String token = Tokens.current();
        /*Closes this panel, waiting on the event dispatch thread when called from elsewhere.*/
        try {
            // On the event dispatch thread the panel is closed directly. From any other thread,
            // invokeAndWait blocks until the close has run there.
            boolean bool = SwingUtilities.isEventDispatchThread();
            if ((bool)) {
                closePanel();
                if (token != null)
                    return;
            }
            SwingUtilities.invokeAndWait(this::closePanel);
        } catch (InvocationTargetException e3) {
            // InvocationTargetException wraps whatever closePanel threw on the dispatch thread.
            Log.logger.error(e3.toString());
        } catch (InterruptedException e4) {
            Log.logger.error(e4.toString());
            // The interrupt flag is restored so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    public String getTicketLabel() {
        // The file name is added after a table prefix only when the node has an archive.
        String label = emptyTextA;
        ProjectRegistry panel = getNode();
        ArchiveFile archive = null;
        if (panel != null &&
            (archive = panel.getArchive()) != null) {
            label += (lookupTable[33]) +
                (archive.getFileName());
        }
        return label + emptyTextA;
    }

    /**
     * Returns the source path stored in the application attributes for this panel's title.
     *
     * @return the path, or null if none is stored.
     */
    @Override
    protected java.nio.file.Path getSourcePath() {
        // The attribute key is this panel's title plus a table suffix. A stored value is converted
        // with toString and parsed by Paths.get.
        Object value = getApplication().getAttributes().get(getPanelTitle() +
            (lookupTable[5]));
        return value == null ? null :
            Paths.get(value.toString());
    }

    private String getPanelTitle() {
        return title;
    }

    @Override
    @Nullable
    public SceneNode getSceneNode() {
        return getNode();
    }

    @Override
    public Component getContentComponent() {
        // The node itself is the content component, matching the add(panel) in setNode.
        return getCurrentNode();
    }

    protected boolean hasNode() {
        return getNode() != null;
    }

    /**
     * Returns the node shown by this panel.
     *
     * @return node, or null.
     */
    @Nullable
    public ProjectRegistry getNode() {
        return node;
    }

    /**
     * Returns the node shown by this panel.
     *
     * @return node, or null.
     */
    public ProjectRegistry getCurrentNode() {

        return getNode();
    }

    public boolean isCanSave() {
        return canSave;
    }

    public boolean isCanCopy() {
        return canCopy;
    }

    public boolean isCanPaste() {
        return canPaste;
    }
}
