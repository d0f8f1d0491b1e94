/*
 * A modeless dialog that previews the media files of one project: a list on the left holds the
 * project's items and a card panel on the right shows the selected entry as an image, as JavaFX
 * video, or as an empty placeholder. Selection events from the wider application decide which
 * project is shown; showProject loads it, and refreshList rebuilds the list from the project and
 * then hands the selection to showItem. showItem picks the card and passes any video Media to
 * playMedia, which always runs on the JavaFX thread and keeps at most one live MediaPlayer in the
 * mediaPlayer field. Add, remove and Delete-key actions change the project first and then call
 * refreshList, so the list always mirrors the project's own order.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.Bounds;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class MediaPreviewDialog extends JDialog implements ListSelectionListener, PanelListener, KeyHandler, KeyInputHandler {


    private static final boolean DEBUG = false;
    /**
     * Entries are filled from project.getMediaItems() in order, so a list index is also the
     * project's file index that removeSelected and selectFile rely on.
     */
    private JList<MediaItem> mediaList;
    private JSplitPane splitPane;
    private JScrollPane listScroll;
    private boolean dropEnabled;
    /**
     * Null means no project is shown; refreshList then empties the list and shows the placeholder
     * card.
     */
    private Project3 project;
    private String title;
    private JPanel contentPanel;
    private JToolBar toolBar;
    private JButton addButton;
    private JButton removeButton;
    private JButton refreshButton;
    private DefaultListModel<MediaItem> listModel;
    private JLabel infoLabel;
    BorderPane fxPane;
    private final ImagePanel imagePanel; // Custom image panel for displaying images
    final JFXPanel fxPanel; // Container for JavaFX media
    /**
     * Only the player created by the latest playMedia call; playMedia disposes it before making a
     * new one, and stopPlayer hands it to the JavaFX thread for disposal and clears the field.
     */
    private MediaPlayer mediaPlayer; // Reference to the current media player
    private final CardLayout cardLayout;
    private final JPanel cardPanel;
    private final MediaView mediaView;



    /**
     * The three card names are assigned from the string table at the end of the static
     * initializer.
     */
    private static final String IMAGE_CARD;
    private static final String VIDEO_CARD;
    private static final String EMPTY_CARD;


    static final FileNameExtensionFilter mediaFilter;
    // drag-and-drop support
    private final DropTarget dropTarget;

    /**
     * An empty text gives the default title; any other text is appended to a fixed prefix. A null
     * text throws, because equals is called on it.
     */
    public void updateTitle(String text) {
        if (text.equals("")) {
            title = Messages.getString(STRINGS[18], "");
            setTitle(title);
            return;
        }
        title = Messages.getString(STRINGS[21], "") + text;
        setTitle(title);
    }
    /**
     * Requires a loaded project. The index returned by addFile is selected after the rebuild,
     * which fires valueChanged and previews the file.
     */
    void selectFile(File file) {
        int index = project.addFile(file.toPath(), false, true);
        refreshList();

        mediaList.setSelectedIndex(index);
	}


    //----------------------------------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------------------------------
    public MediaPreviewDialog(Window parentWindow) {
        // MODELESS lets the owner window stay usable while the preview is open.
        super(parentWindow, Dialog.ModalityType.MODELESS);
        dropEnabled = false;
        title = "";
        contentPanel = new JPanel();
        dropTarget = new FileDropListener(this);
        setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.resolvePathUrl(STRINGS[1])));
        // Create toolbar and buttons
        toolBar = new JToolBar(JToolBar.HORIZONTAL);
        toolBar.setFloatable(false);
        addButton = createAddButton();
        removeButton = createRemoveButton();
        refreshButton = createRefreshButton();
        if(addButton!=null)
        {
        	toolBar.add(addButton);
        }
        if(removeButton!=null)
        {
            toolBar.add(removeButton);
        }
        if(refreshButton!=null)
        {
            toolBar.add(refreshButton);
        }
        listModel = new DefaultListModel<>();
        mediaList = new JList<>(listModel);
        mediaList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The model is still empty here, so this selection has no effect, and the listener is
        // added only afterwards, so no preview runs during construction.
        mediaList.setSelectedIndex(0);
        mediaList.addListSelectionListener(this);
        mediaList.setCellRenderer(new MediaCellRenderer());
        listScroll = new JScrollPane(mediaList);
        imagePanel = new ImagePanel(null, "", "");
        contentPanel.setLayout(new MigLayout(STRINGS[0], STRINGS[8], STRINGS[20]));
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listScroll, contentPanel);
        splitPane.setOneTouchExpandable(true);
        // The list gets 150 pixels at first and can shrink no further than its 100-pixel minimum
        // when the divider is dragged.
        splitPane.setDividerLocation(150);
        listScroll.setMinimumSize(new Dimension(100, 50));
        imagePanel.setMinimumSize(new Dimension(100, 200));
        infoLabel = new JLabel(STRINGS[51]);
        splitPane.setPreferredSize(new Dimension(700, 500));
        updateTitle("");
        getContentPane().add(STRINGS[40], toolBar);
        getContentPane().add(splitPane);
        getContentPane().setDropTarget(dropTarget);
        pack();
        // Closing only hides the dialog, so the same instance can be shown again by showProject.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        addWindowListener(new WindowCloseListener(this));

        // JavaFX panel for video playback
        fxPanel = new JFXPanel();
        // mediaPlayer is still null here, so the view starts empty until playMedia sets a player.
        mediaView = new MediaView(mediaPlayer);

        fxPane = new BorderPane(mediaView);

        // Creating the JFXPanel above starts the JavaFX runtime, which Platform.runLater needs;
        // the scene and bindings are built later on the JavaFX thread, because scene graph nodes
        // must be set up there.
        Platform.runLater(() -> {
            Scene fxScene = new Scene(fxPane);
            // Directly bind to the dimensions of fxPane
            mediaView.fitWidthProperty().bind(fxPane.widthProperty());
            mediaView.fitHeightProperty().bind(fxPane.heightProperty());
            // Ensure aspect ratio is preserved
            mediaView.setPreserveRatio(true);
            fxPanel.setScene(fxScene);
            
            
            fxPanel.addComponentListener(new ComponentResizeListener(this));
        });

        // CardLayout to switch between image and video panels
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.add(imagePanel, IMAGE_CARD);
        cardPanel.add(fxPanel, VIDEO_CARD);
        JPanel emptyPanel = new JPanel(new BorderLayout());
        JLabel emptyLabel = new JLabel(STRINGS[36],SwingConstants.CENTER);
        emptyPanel.add(emptyLabel, STRINGS[33]);
        cardPanel.add(emptyPanel, EMPTY_CARD);
        contentPanel.add(infoLabel, STRINGS[53]);
        contentPanel.add(cardPanel, STRINGS[5]);
        // The placeholder card is shown until a list selection calls showItem.
        cardLayout.show(cardPanel, EMPTY_CARD);


    }



    //----------------------------------------------------------------------------------------------
    // Private Methods
    //----------------------------------------------------------------------------------------------

    // Create "Add File" button
    private JButton createAddButton() {
        // The chooser's command argument decides whether the chosen files are added; see
        // openFileChooser.
        JButton returnValue = createButton(new Messages(STRINGS[65]), e -> {
            openFileChooser(Messages.format(STRINGS[46], new Object[0]), STRINGS[27], STRINGS[60]);
        });
        return returnValue;
    }
    /**
     * Every toolbar button is made the same way through ButtonFactory; only the tooltip and the
     * action differ.
     */
    private JButton createButton(Messages tooltip, ActionListener actionListener) {
        JButton returnValue = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(new String[] { STRINGS[2] }), STRINGS[52], "", null, tooltip, 32);
        returnValue.addActionListener(actionListener);
        return returnValue;
    }
    private JButton createRemoveButton() {
        JButton returnValue = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(new String[] { STRINGS[62] }), STRINGS[28], "", null, new Messages(STRINGS[23]), 32);
        returnValue.addActionListener(e -> removeSelected());
        return returnValue;
    }
    private JButton createRefreshButton() {
        JButton button = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.listOf(new String[] { STRINGS[72] }), STRINGS[7], "", null, new Messages(STRINGS[70]), 32);
        // Sets the image panel from the selected ImageItem again; for a video item or an empty
        // selection the click does nothing.
        button.addActionListener(e -> {
            MediaItem mediaItem = selectedItem();
            if (mediaItem instanceof ImageItem) {
                imagePanel.setImage(((ImageItem) mediaItem).getImage());
            }
        });
        return button;
    }
    /**
     * Swing-side state is printed at once, while JavaFX-side state is printed later inside
     * runLater, since MediaView and its player must be read on the JavaFX thread; the two groups
     * of output can therefore appear apart.
     */
    private void logDiagnostics() {
		System.out.println(STRINGS[55]);
		System.out.println(STRINGS[78]);

		System.out.println(STRINGS[12] + isVisible());
		System.out.println(STRINGS[32] + fxPanel.isShowing());
		System.out.println(STRINGS[11]
 + fxPanel.getParent().getClass().getSimpleName());
		System.out.println(STRINGS[56] + fxPanel.getWidth() + "" + fxPanel.getHeight());
		System.out.println(STRINGS[82]
 + fxPanel.getLocationOnScreen());

		// Report the first visible component of the card panel
		for (Component comp : cardPanel.getComponents()) {
			// CardLayout leaves only the shown card visible, so the first visible child tells
			// which card is on screen.
			if (comp.isVisible()) {
				if (comp == fxPanel) {
					System.out.println(STRINGS[47]);
				} else if (comp == imagePanel) {
					System.out.println(STRINGS[48]);
				} else {
					System.out.println(STRINGS[58]);
				}
				break;
			}
		}
		// Both the field and the view's own player are reported, so it is clear whether the view
		// is bound to the player the dialog tracks.
		Platform.runLater(() -> {
			System.out.println(STRINGS[41]);

			if (mediaPlayer == null) {
				System.out.println(STRINGS[69]);
				System.out.println(STRINGS[4] + ((mediaView.getMediaPlayer() == null )? STRINGS[77]
: STRINGS[49]));
			} else {
				System.out.println(STRINGS[42]
 + mediaPlayer.hashCode() + "");
				System.out.println(STRINGS[10]
 + mediaPlayer.getStatus());
				if (mediaPlayer.getError() != null) {
					System.out.println(STRINGS[74]
 + mediaPlayer.getError());
				}
				System.out.println(STRINGS[15] + ((mediaView.getMediaPlayer() == null )? STRINGS[9]
: STRINGS[79]
					+ mediaView.getMediaPlayer().hashCode()));
			}
			System.out.println(STRINGS[57] + mediaView.isVisible());
			System.out.println(STRINGS[80]
 + (mediaView.getParent() != null ? mediaView.getParent().getClass().getSimpleName() : STRINGS[22]));
			System.out.println(STRINGS[16] + mediaView.getScene());

			Bounds mediaBounds = mediaView.getLayoutBounds();
			System.out.println(STRINGS[67]
 + mediaBounds.getWidth() + "" + mediaBounds.getHeight());

			// localToScreen returns null while the view is not in a showing window; any exception
			// is caught so the rest of the report still prints.
			try {
				Bounds sceneBounds = mediaView.localToScreen(mediaBounds);
				if (sceneBounds != null) {
					System.out.println(STRINGS[6]
 + sceneBounds.getMinX() + STRINGS[64]
 + sceneBounds.getMinY());
					System.out.println(STRINGS[61]
 + sceneBounds.getWidth() + "" + sceneBounds.getHeight());
				} else {
					System.out.println(STRINGS[63]);
				}
			} catch (Exception e) {
				System.out.println(STRINGS[75]
 + e.getMessage());
			}

			System.out.println(STRINGS[38]
 + fxPane.getWidth() + "" + fxPane.getHeight());

			System.out.println(STRINGS[26]);
		});

    }
    private void removeSelected() {
        // Does nothing without a selection or a project. The list index is passed straight to the
        // project, which is correct only while the list matches the project's order.
        if (mediaList == null || mediaList.getSelectedIndex() == -1 || project == null) {
            // Nothing selected
            return;
        }
        // Get the index of the selected item
        int selectedIndex = mediaList.getSelectedIndex();
        // Remove the selected file from the project
        project.removeFile(selectedIndex, true);
        // Refresh the list after removal
        refreshList();
    }
    /**
     * The accept-all filter is turned off, so the chooser offers only mediaFilter and allows
     * several files at once. Chosen files are added only when command equals one fixed table
     * entry; with any other command they are dropped, and the list is rebuilt once after the whole
     * batch instead of once per file.
     */
    private void openFileChooser(String t, String currentDirectory, String command) {
        ExportFileChooser fileChooser = new ExportFileChooser();
        fileChooser.setCurrentDirectory(new File(currentDirectory));
        fileChooser.setDialogTitle(t);
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        boolean allow = false;

        fileChooser.setAcceptAllFileFilterUsed(allow);
        fileChooser.addChoosableFileFilter(mediaFilter);

        int ret = fileChooser.showDialog(this, Messages.format(STRINGS[25], new Object[0]));
        if (ret == JFileChooser.APPROVE_OPTION) {
            List<File> files = Arrays.asList(fileChooser.getSelectedFiles());
            if (command.equals(STRINGS[37])) {
                for (int i = 0; i < files.size(); i++) {
                    project.addFile((files.get(i)).toPath(), false, true);
                }
                refreshList();
            }
        }
    }
    /**
     * Every branch resets infoLabel and the image panel for the new card, so nothing from the old
     * item stays visible. Only a VideoItem sets media; for images and for null, playMedia gets
     * null, which stops any running video.
     */
    private void showItem(MediaItem item) {
        Media media = null;
        if (item instanceof VideoItem) {
            media = ((VideoItem) item).getMedia();
            infoLabel.setText(STRINGS[66] + ((VideoItem) item).getName());
            infoLabel.setToolTipText(((VideoItem) item).getPath().toString());
            imagePanel.setImage((BufferedImage)null);
            cardLayout.show(cardPanel, STRINGS[43]);
        } else if (item instanceof ImageItem) {
            infoLabel.setText(STRINGS[13] + ((ImageItem) item).getName());
            infoLabel.setToolTipText(((ImageItem) item).getPath().toString());
            imagePanel.setImage(((ImageItem) item).getImage());
            cardLayout.show(cardPanel, STRINGS[50]);
        } else {
            imagePanel.setImage((BufferedImage) null);
            infoLabel.setText(Messages.format(STRINGS[39], new Object[0]));
            cardLayout.show(cardPanel, STRINGS[81]);
        }
        // Five retries allow up to six players in all for one selection before the error is
        // treated as final.
        playMedia(media,5);
    }
    /**
     * Calls from the Swing thread re-post themselves with runLater, so player creation, disposal
     * and binding all happen on the JavaFX thread and never race one another.
     */
    private void playMedia(Media media, int retryCount) {
        if (!Platform.isFxApplicationThread()) {
            Platform.runLater(() -> playMedia(media, retryCount));
            return;
        }

        String threadName = Thread.currentThread().getName();
        String mediaStatus = media != null ? media.getSource():STRINGS[54];

        log(""+ threadName + STRINGS[14] + mediaStatus);

        // The old player is stopped and disposed before the new one exists, so two videos never
        // play at the same time and native resources are freed.
        if (mediaPlayer != null) {
            int hashcode = mediaPlayer.hashCode();
            log(""+ threadName + STRINGS[45]
 + hashcode);
            mediaPlayer.stop();
            mediaPlayer.dispose();
            mediaPlayer = null;
        }

        if (media != null) {
            log(""+ threadName + STRINGS[73]
 + media.getSource());
            mediaPlayer = new MediaPlayer(media);
            // The error handler compares this captured player to the field, so an error raised by
            // a player that was replaced in the meantime starts no retry.
            MediaPlayer localPlayer = mediaPlayer;
            mediaPlayer.setOnError(() -> {
                if (localPlayer != mediaPlayer) return; // Ignore error event if it is from a disposed player.
                System.err.println(STRINGS[31]
 + mediaPlayer.getError());
                // The handler runs on the JavaFX thread, so the retry disposes this failed player
                // and builds a new one from the same Media. Starting from five, the counts run 4,
                // 3, 2, 1, 0; an error at 0 only prints the final message.
                if (retryCount > 0) playMedia(media, retryCount - 1);
                else System.err.println(STRINGS[3]);
            });
            mediaView.setMediaPlayer(mediaPlayer);
            mediaPlayer.play();

            int hashcode = mediaPlayer.hashCode();
            log(""+ threadName + STRINGS[71]
 + hashcode);
        } else {
            log(""+ threadName + STRINGS[29]);
            // Unbinding the view clears the last video frame from the screen.
            mediaView.setMediaPlayer(null);
        }

    }
    private void log(String message)
    {
    	if(DEBUG)
        {
    		System.out.println(message);
        }
    }
    /**
     * May be called from any thread. The player is copied to a local so the posted task disposes
     * exactly this instance, while the field is cleared at once on the calling thread.
     */
    final void stopPlayer() {
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            Platform.runLater(() -> {
                player.stop();
                player.dispose();
            });
            mediaPlayer = null;
        }
    }
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Events marked as adjusting are skipped, so a drag through the list previews only the
        // final item instead of every row it crosses.
        if (!e.getValueIsAdjusting()) {
            showItem(selectedItem());
        }
    }
    private MediaItem selectedItem() {
        return mediaList.getSelectedValue();
    }
    /**
     * Acts only when the value changes; turning it off removes the drop target from the content
     * pane, and turning it on attaches it again.
     */
    private void setDropEnabled(boolean enable) {
        if (enable != dropEnabled) {
            dropEnabled = enable;
            if (enable) {
                getContentPane().setDropTarget(dropTarget);
            } else {
                getContentPane().setDropTarget(null);
            }
        }
    }
    /**
     * Items are matched with contains and setSelectedValue, which use equals, so a new but equal
     * item keeps the selection. Otherwise the first row is chosen; if the list is empty,
     * showItem(null) shows the placeholder and stops playback.
     */
    private void refreshList() {
        //remember the current selection so we can restore it
        MediaItem selection = selectedItem();

        // Clearing the model also clears the selection, so the old value has to be read first.
        listModel.removeAllElements();
        if (project == null) {
            showItem(null);
            return;
        }
        listModel.addAll(project.getMediaItems());
        if (listModel.contains(selection)) {

            mediaList.setSelectedValue(selection, true);
            showItem(selectedItem());
        } else {
            if (!listModel.isEmpty()) {
                mediaList.setSelectedIndex(0);
            }
            // Even if the list is empty, render its state.
            showItem(selectedItem());
        }
    }
    /**
     * Rebuilding with a null project empties the list and stops video through showItem(null).
     */
    private void clearProject() {
        project = null;
        refreshList();
        updateTitle("");
    }
    /**
     * Reacts only when the removed item is the very object shown, compared by reference.
     */
    public void onItemRemoved(Editor item) {
        if (project == item) {
            clearProject();
        }
    }

    //----------------------------------------------------------------------------------------------
    // Overriding
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean handleKey(KeyEvent e) {
        // Arrow keys do nothing, and Delete removes the selected item only on key press, so its
        // release event does not remove a second one. The method returns true for every key code.
        boolean isPress = e.getID() == KeyEvent.KEY_PRESSED;
        int keyCode = e.getKeyCode();
        switch (keyCode) {
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_UP:
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_DOWN:
            return true;
        case KeyEvent.VK_DELETE:
            if (isPress) {
                removeSelected();
            }
            return true;
        default:
            return true;
        }
    }
    /**
     * Requires a non-null item, since its name is read for the title. clearProject runs first so
     * the old project's video is stopped before the new list is built.
     */
    public void showProject(Project3 item) {
        if (!isVisible()) {
            setVisible(true);
        }
        clearProject();
        project = item;
        refreshList();
        updateTitle(project.getName());
        toFront();
    }
    /**
     * The dialog takes key events through the registry only while it is visible, and registration
     * happens before the window is shown or hidden.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ListenerRegistry.getInstance().addListener((KeyHandler) this);
        } else {
            ListenerRegistry.getInstance().removeListener((KeyHandler) this);
        }
        super.setVisible(visible);
    }
    /**
     * Any ITEM_DELETED event clears the dialog, whichever item it names.
     */
    @Override
    public void onModification(ModificationEvent evt) {
        switch (evt.getKind()) {
        case ITEM_DELETED:
            clearProject();
            break;
        default:
        }
    }
    /**
     * Only a selection of exactly one Project3 enables the add and remove buttons; a different
     * project is loaded only while the dialog is on screen. Any other selection, empty or mixed,
     * disables the buttons and, if the dialog is visible, clears the project, then hides and
     * disposes the dialog.
     */
    @Override
    public void onSelectionEvent(ChangeEvent2 e) {
        SelectionEventType eventType = e.getType();
        switch (eventType) {
        case SELECTION_CHANGED:
            Project3 item = null;
            Set selection = e.getSelection();
            if (!CollectionTools.isEmpty(selection) && selection.size() == 1) {
                Editor selectedItem = (Editor) CollectionTools.first(selection);
                item = selectedItem instanceof Project3 ? (Project3) selectedItem : null;
            }
            if (item != null) {
                addButton.setEnabled(true);
                removeButton.setEnabled(true);
                if (isShowing() && project != item) {
                    showProject(item);
                }
            } else {
                if (isVisible()) {
                    addButton.setEnabled(false);
                    removeButton.setEnabled(false);
                    updateTitle("");
                    if (isVisible()) {
                        clearProject();
                        setVisible(false);
                        dispose();
                    }
                }
            }
            break;
        default:
        }
    }


    //----------------------------------------------------------------------------------------------
    // Static Fields
    //----------------------------------------------------------------------------------------------
    private static final String[] STRINGS;

    // Decodes the string table used by this class
    static {
        // The table has 83 slots, and every index used elsewhere in the class refers to it.
        String[] table = new String[83];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 5;
        int position = -1;
        int key = 125;
        boolean secondPart = false;
        while (true) {
            position++;
            // Each step reads one chunk of chunkLength characters from data; position is raised by
            // one first, so it skips the length character that comes before every chunk after the
            // first.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                case 0: mask = 18; break;
                case 1: mask = 101; break;
                case 2: mask = 115; break;
                case 3: mask = 125; break;
                case 4: mask = 112; break;
                case 5: mask = 7; break;
                default: mask = 73; break;
                }
                // Each character is XORed with key combined with one of seven masks, chosen by the
                // character's index in the chunk, so the mask pattern starts again every seven
                // characters.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            table[count++] = new String(chars).intern();
            position += chunkLength;
            // The character just after a chunk holds the next chunk's length; when no characters
            // are left, the current pass ends.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // There are two passes: the second starts over on new data with a chunk length of 7
            // and a key of 49, and the loop stops after it.
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            dataLength = data.length();
            chunkLength = 7;
            position = -1;
            key = 49;
        }
        STRINGS = table;
        // The card names and the filter are set only after the table exists, because they are read
        // from it.
        EMPTY_CARD = STRINGS[68];
        VIDEO_CARD = STRINGS[59];
        IMAGE_CARD = STRINGS[19];
        // The first argument is the filter's description, and the remaining arguments are the file
        // extensions it accepts.
        mediaFilter = new FileNameExtensionFilter(
                STRINGS[76], STRINGS[24],
                STRINGS[44], STRINGS[30], STRINGS[17],
                STRINGS[35],STRINGS[34]);
    }
}
