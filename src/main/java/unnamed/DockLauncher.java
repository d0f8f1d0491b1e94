/*
 * Starts the editor. The static block fills a table of interface texts. main asks the user for a
 * file, or scans a chosen folder and writes a file list whose path is used instead, and, if the
 * file exists, passes a new MapEditor to LoadFileTask on the Swing event thread. buildWindow
 * assembles the docking layout around a MapEditor. Every visible text and the list file name come
 * from the messages table, so the static initializer must run before any method here. Checked
 * throwables pass through rethrowUnchecked unwrapped, so main and exportFileList declare no
 * exceptions.
 */
package unnamed;

import bibliothek.extension.gui.dock.theme.FlatTheme;
import bibliothek.gui.DockController;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.util.PropertyKey;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DockLauncher
{
   /**
    * Interface texts filled once by the static initializer; call sites use fixed indexes, so
    * reordering the entries changes which text each site shows.
    */
   private static final String[] messages;
   /**
    * Name of the list file that exportFileList writes, taken from the first table entry.
    */
   private static String outputName;

     static {
       // decode the string table, chunk by chunk
       String[] strings = new String[25];
       // Next free slot in strings; the array holds 25 entries, so more chunks than that would
       // overflow it.
       int count = 0;

       String source = "";
       int sourceLen = source.length();
       // Length of the current chunk; after the first chunk, each length is read from the
       // character that follows the previous chunk.
       char chunkSize = '\n';
       int pos = -1;
       // Per-source key, combined with one of seven per-position values, so character i is XORed
       // with key ^ value[i % 7].
       int key = 121;
       // Set once the second source has started, so running out of it ends the loop instead of
       // switching again.
       boolean secondSource = false;

       while (true) {
         // Skips the length character, or at the start moves from -1 to 0.
         pos++;
         char[] charBuffer = source.substring(pos, pos + chunkSize).toCharArray();
         int i = 0;
         do {
           int modulo;
           switch (i % 7) {
             case 0:
               modulo = 47;
               break;
             case 1:
               modulo = 68;
               break;
             case 2:
               modulo = 24;
               break;
             case 3:
               modulo = 8;
               break;
             case 4:
               modulo = 28;
               break;
             case 5:
               modulo = 116;
               break;
             default:
               modulo = 69;
               break;
           }
           charBuffer[i] = ((char)(charBuffer[i] ^ (key ^ modulo)));
           i++;
         }
         while (i < charBuffer.length);

         // Interning makes equal texts share one instance.
         strings[(count++)] = new String(charBuffer).intern();
         pos += chunkSize;
         if (pos < sourceLen) {
           chunkSize = source.charAt(pos);
         } else if (!secondSource) {
           source = "";
           sourceLen = source.length();
           chunkSize = '\u001d';
           pos = -1;
           key = 24;
           secondSource = true;
         } else {
           break;
         }
       }

       messages = strings;
       outputName = messages[0];
     }

   public static void main(String[] args) {
      String chosenFile;
      try {
         // Read before the dialogs; when set, main returns right after scheduling the load and
         // skips the error dialog.
         boolean console = MapEditor.isVerbose();
         try {
            // A failure to set the platform look and feel is only logged, and Swing keeps its
            // default.
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
         }
         catch (Exception e) {
            Log.logger.debug(Log.describe(e));
         }
         
         // Set before the editor is created, so later lookups see this base directory.
         ResourceLocator.setBaseDir(messages[17]);

         chosenFile = "";

         // Both choosers start in the application root directory.
         String dirPath = AppDirectories.root.toAbsolutePath().toString();

         try
         {
           if ((chosenFile == null) || (chosenFile.equals(""))) {
             JFileChooser chooser = new JFileChooser(dirPath);
             chooser.setDialogTitle(messages[24]);
             int opened = chooser.showOpenDialog(null);
             // 0 is JFileChooser.APPROVE_OPTION; on cancel chosenFile stays unset and the folder
             // scan is tried next.
             if (opened == 0) {
               chosenFile = chooser.getSelectedFile().getAbsolutePath();
             }
           }
         } catch (Exception e) { throw wrap(e);
         }
         

         try
         {
           if ((chosenFile == null) || (chosenFile.equals(""))) {
             // Still nothing picked: the user chooses a folder whose files are listed, and the
             // path of that list becomes the file to open.
             chosenFile = exportFileList(dirPath);
           }
         } catch (Exception e) {
           throw wrap(e);
         }

         
         try
         {
           if ((chosenFile == null) || (chosenFile.equals(""))) {
             // Nothing came from either dialog, so quit without a message.
             return;
           }
         } catch (Exception e) {
           throw wrap(e);
         }

         if (new File(chosenFile).exists()) {
            MapEditor mapEditor = new MapEditor();
            mapEditor.setFilePath(chosenFile, true);
            // Loading runs later on the event thread, after main's dialogs have closed.
            SwingUtilities.invokeLater(new LoadFileTask(mapEditor));
            if (console) {
              return;
            }
         }
         JOptionPane.showMessageDialog(null, messages[4] + chosenFile
            + messages[9], messages[20], JOptionPane.ERROR_MESSAGE);
      } catch (Throwable t) {
                 // Rethrows the original throwable without wrapping, so callers see its real type.
                 throw rethrowUnchecked(t);
      }
   }

   /**
    * Lets the user pick a folder, walks it with a FileCollector and writes one line per collected
    * entry (two table prefixes plus the entry) to outputName inside that folder. Returns that list
    * path whenever the collector produced a list, otherwise an empty string.
    */
   private static String exportFileList(String initialDir) {
      try {
         String listPath = "";
         boolean quiet = MapEditor.isQuiet();
         File dir = null;
         boolean cancelled = false;

         String path = initialDir;

         JFileChooser jfc = new JFileChooser(path);
         jfc.setDialogTitle(messages[1]);
         // 1 is DIRECTORIES_ONLY and 0 is OPEN_DIALOG, so only folders can be chosen.
         jfc.setFileSelectionMode(1);
         jfc.setAcceptAllFileFilterUsed(false);
         jfc.setDialogType(0);

         // Each pass ends the loop: approval sets dir, and anything else sets cancelled.
         while (!cancelled && (dir == null)) {
           if (jfc.showOpenDialog(null) == 0) {
             dir = jfc.getSelectedFile();
             if (!quiet) {
               continue;
             }
           }
           cancelled = true;
         }
         

         if (dir != null) {
            Path start = Paths.get(dir.getAbsolutePath());
            FileCollector imgVisitor = new FileCollector(messages[3]);
            try {
               Files.walkFileTree(start, imgVisitor);
            } catch (IOException e) {
               // A failed walk is only logged, and processing continues with finish().
               Log.logger.debug(Log.describe(e));
            }
            imgVisitor.finish();
            // Starts as YES_OPTION (0), so a new list is written without asking; only an existing
            // list brings up the confirmation.
            int reply = 0;
            // writing list of files to text file
            if (imgVisitor.files != null) {
               try {
                  listPath = dir + File.separator + outputName;
                  File fList = new File(listPath);
                  if (fList.exists()) {
                     reply = JOptionPane.showConfirmDialog(null, messages[21],
                           messages[8], JOptionPane.OK_CANCEL_OPTION);
                     if (reply == JOptionPane.YES_OPTION) {
                        File f2 = new File(listPath + messages[7]);
                        // The existing list is moved aside under a name with a table suffix before
                        // being replaced.
                        fList.renameTo(f2);
                     }
                  }
                  // Cancelling the confirmation leaves the old list untouched, yet listPath is
                  // still returned.
                  if (reply == JOptionPane.YES_OPTION) {
                     FileWriter w = new FileWriter(listPath);
                     PrintWriter out = new PrintWriter(w);
                     String rel = messages[2];
                     for (String url : imgVisitor.files) {
                        out.println(messages[11] +
                           rel + url);
                     }
                     out.close();
                  }
               } catch (IOException e) {
                  Log.logger.debug(Log.describe(e));
               }
            }
         }

         return listPath;
      }
      catch (Throwable localThrowable)
      {
                 throw rethrowUnchecked(localThrowable);
      }
   }

   // builds the user interface
   static void buildWindow(MapEditor mapEditor) {
      // disable error messages from DockingFrames core
      DockController.disableCoreWarning();

      MainFrame3 mainFrame = new MainFrame3(mapEditor, messages[23]);

      // frame size relative to the screen resolution
      Dimension workArea = Toolkit.getDefaultToolkit().getScreenSize();
      // 80% of the screen width and 90% of its height, centred; for example, 1920x1080 gives
      // 1536x972 at (192, 54).
      int frameW = (int) Math.round(workArea.width * 0.8);
      int frameH = (int) Math.round(workArea.height * 0.9);
      int windowX = (workArea.width - frameW) / 2;
      int windowY = (workArea.height - frameH) / 2;
      mainFrame.setBounds(windowX, windowY, frameW, frameH);
      mainFrame.setLocation(windowX, windowY);

      // frontend - mediates between applications and core
      DockFrontend frontend = new DockFrontend(mainFrame);
      // use of the "Flat"-theme
      frontend.getController().setTheme(new FlatTheme());
      frontend.setShowHideAction(true);

      // a station that positions dockables in an overlapping fashion
      ScreenDockStation screenStation = new ScreenDockStation(frontend.getOwner());

      // Default title shown for dock stations.
      frontend.getController().getProperties().set(PropertyKey.DOCK_STATION_TITLE, messages[19]);

      // initialise tree-panel
      FileTreeDockable treeDockable = new FileTreeDockable(new bibliothek.util.Path(messages[22]), null, mapEditor);
      treeDockable.setTreeTable(mapEditor.treeTable);
      frontend.addDockable(messages[5], treeDockable);
      // Neither the tree nor the title bar can be closed through the frontend's show/hide action.
      frontend.setHideable(treeDockable, false);

      TitleBar titleBar = new TitleBar(new bibliothek.util.Path(messages[13]), null);
      frontend.addDockable(messages[14], titleBar);
      frontend.setHideable(titleBar, false);

      // The guard and the controller registration both tie the title bar to this editor.
      frontend.getController().addActionGuard(new ToolGuard(titleBar, mapEditor));
      mapEditor.controller.register(titleBar);

      ImagePanel imagePanel = new ImagePanel(null, messages[10],
         messages[18]);
      imagePanel.setEditor(mapEditor);
      imagePanel.setPreferredSize(new Dimension(800, 400));
      // add image-panel to title-bar
      titleBar.setContent(imagePanel);

      // fine-tune the screen-size of the frame -> 80% in both directions
      GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
      GraphicsDevice device = env.getDefaultScreenDevice();
      int winWidth = device.getDisplayMode().getWidth();
      int winHeight = device.getDisplayMode().getHeight();
      int dialogWidth = (int) (winWidth * 0.8);
      int dialogHeight = (int) (winHeight * 0.8);
      // Replaces the earlier bounds: 80% of the default display mode in both directions, centred
      // horizontally but placed a quarter of the free height from the top; a display 1080 high
      // gives height 864 and y = 54.
      mainFrame.setBounds((winWidth - dialogWidth) / 2, (winHeight - dialogHeight) / 4,
         dialogWidth, dialogHeight);

      // build stations
      SplitDockGrid treeGrid = new SplitDockGrid();
      SplitDockGrid imageGrid = new SplitDockGrid();

      // Each grid is turned into a tree and dropped into its own split station below.
      treeGrid.addDockable(0.0, 0.0, 1.0, 3.0, new Dockable[] { treeDockable });
      imageGrid.addDockable(0.0, 0.0, 1.0, 1.0, new Dockable[] { titleBar });

      SplitDockStation imageStation = new SplitDockStation();

      frontend.addRoot(messages[15], imageStation);
      imageStation.dropTree(imageGrid.toTree());

      SplitDockStation treeStation = new SplitDockStation();
      treeStation.setSideSnapSize(50);
      treeStation.dropTree(treeGrid.toTree());

      frontend.addRoot(messages[6], treeStation);

      // add screenStation -> overlapping windows
      frontend.addRoot(messages[12], screenStation);
      screenStation.setShowing(true);

      // Tree station on the left and image station on the right; resize weight 0 gives all extra
      // width to the image side, with the divider starting at 350 pixels.
      javax.swing.JSplitPane pane = new javax.swing.JSplitPane(
         javax.swing.JSplitPane.HORIZONTAL_SPLIT, treeStation, imageStation);
      pane.setOneTouchExpandable(true);
      pane.setContinuousLayout(true);
      pane.setResizeWeight(0.0);
      pane.setDividerLocation(350);

      mainFrame.getContentPane().add(pane, messages[16]);
      mainFrame.setFocusable(true);
      mainFrame.setFocusTraversalKeysEnabled(true);

      // Set before showPage; pages must hold at least one page, or get(0) throws.
      mapEditor.canvas = imagePanel;
      mapEditor.titleBar = titleBar;
      mapEditor.showPage(mapEditor.pages.get(0), false);

      // The frame is shown in a later event-thread task, once the layout is complete.
      SwingUtilities.invokeLater(new ShowFrameTask(mainFrame));
   }

   /**
    * Returns its argument unchanged, so throw wrap(e) rethrows the same exception.
    */
   private static Exception wrap(Exception e) {
      return e;
   }

   /**
    * The cast to T is erased, so any throwable, checked or not, is thrown as is; the
    * RuntimeException return type is never produced and only lets callers write throw
    * rethrowUnchecked(t).
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t)
           throws T
   {
      throw (T) t;
   }
}
