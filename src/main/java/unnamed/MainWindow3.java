package unnamed;

import bibliothek.extension.gui.dock.theme.FlatTheme;
import bibliothek.gui.DockController;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.util.PropertyKey;
import bibliothek.util.Path;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MainWindow3 {
    private boolean restoreLayout = true;
    JFrame frame;
    public ToolGuard toolGuard;
    public EditorGuard editorGuard;
    public Workspace session = null;
    private static final String[] strings;

    // Decodes the obfuscated UI texts, packed as length-prefixed chunks in two blocks.
    static {
        String[] decoded = new String[24];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\n';
        int offset = -1;
        outer:
        while (true) {
            int key = 61;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int part = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                boolean checkDone = length > 1;
                while (true) {
                    if (!checkDone) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 28;
                                break;
                            case 1:
                                mask = 40;
                                break;
                            case 2:
                                mask = 17;
                                break;
                            case 3:
                                mask = 123;
                                break;
                            case 4:
                                mask = 51;
                                break;
                            case 5:
                                mask = 14;
                                break;
                            default:
                                mask = 3;
                                break;
                        }
                        chars[index] = (char) (chars[index] ^ (key ^ mask));
                        index++;
                        checkDone = true;
                        continue;
                    }
                    if (length <= index) {
                        break;
                    }
                    checkDone = false;
                }
                String value = new String(chars).intern();
                switch (part) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        // Switch over to the second packed block.
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u000e';
                        offset = -1;
                        break;
                }
                key = 42;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                part = 0;
            }
        }
    }

    public static void main(final String[] args) {
        EventQueue.invokeLater(new AppLauncher2());
    }

    public MainWindow3() {
        try {
            int[] flags = ImagePanel.flags();
            String jarPath = new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath())
                    .getAbsolutePath();
            String path = jarPath.replace(strings[13], " ");
            Log.init(Paths.get(path.substring(0, path.lastIndexOf(File.separator))).resolve(strings[15]));
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception e) {
                Log.logger.debug(Log.stackTrace(e));
            }
            String selected = null;
            String startDir = AppDirectories.root.toAbsolutePath().toString();
            JFileChooser chooser = new JFileChooser(startDir);
            chooser.setDialogTitle(strings[9]);
            if (chooser.showOpenDialog(null) == 0) {
                selected = chooser.getSelectedFile().getAbsolutePath();
            }
            if (selected == null) {
                return;
            }
            File file = new File(selected);
            if (file.exists()) {
                if (JOptionPane.showConfirmDialog(null, strings[1], strings[4], 0) == 0) {
                    restoreLayout = false;
                }
                Workspace workspace = new Workspace();
                workspace.openFile(selected, true, restoreLayout);
                SwingUtilities.invokeLater(new LayoutTask(this, workspace));
                if (flags != null) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null, strings[17] + selected + strings[22], strings[16], 0);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }


    void buildLayout(Workspace workspace) {
        DockController.disableCoreWarning();
        frame = new JFrame(strings[10]);
        frame.setDefaultCloseOperation(3);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = (int) Math.round(screenSize.width * 0.8D);
        int height = (int) Math.round(screenSize.height * 0.9D);
        int x = (screenSize.width - width) / 2;
        int y = (screenSize.height - height) / 2;
        frame.setBounds(x, y, 822, 513);
        frame.setLocation(x, y);
        DockFrontend frontend = new DockFrontend(frame);
        frontend.getController().setTheme(new FlatTheme());
        frontend.setShowHideAction(true);
        ScreenDockStation floating = new ScreenDockStation(frontend.getOwner());
        frontend.getController().getProperties().set(PropertyKey.DOCK_STATION_TITLE,
                strings[11]);
        FileTreeDockable editor = new FileTreeDockable(new Path(strings[20]), null, workspace);
        editor.setTreeTable(workspace.treeTable);
        frontend.addDockable(strings[0], editor);
        frontend.setHideable(editor, false);
        editorGuard = new EditorGuard(editor, workspace);
        frontend.getController().addActionGuard(editorGuard);
        TitleBar leftDockable = new TitleBar(new Path(strings[12]), null);
        frontend.addDockable(strings[5], leftDockable);
        frontend.setHideable(leftDockable, false);
        toolGuard = new ToolGuard(leftDockable, workspace, false);
        frontend.getController().addActionGuard(toolGuard);
        workspace.model.register(leftDockable);
        TitleBar rightDockable = new TitleBar(new Path(strings[8]), null);
        frontend.addDockable(strings[21], rightDockable);
        frontend.setHideable(rightDockable, false);
        workspace.model.register(rightDockable);
        ImagePanel leftPanel = new ImagePanel(null, strings[19], strings[6]);
        leftPanel.setWorkspace(workspace);
        leftPanel.setPreferredSize(new Dimension(800, 400));
        leftDockable.setContent(leftPanel);
        ImagePanel rightPanel = new ImagePanel(null, strings[3], strings[2]);
        rightPanel.setWorkspace(workspace);
        rightPanel.setPreferredSize(new Dimension(800, 400));
        rightDockable.setContent(rightPanel);
        GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        int displayWidth = device.getDisplayMode().getWidth();
        int displayHeight = device.getDisplayMode().getHeight();
        int frameWidth = (int) (displayWidth * 0.8D);
        int frameHeight = (int) (displayHeight * 0.8D);
        int frameX = (displayWidth - frameWidth) / 2;
        int frameY = (displayHeight - frameHeight) / 4;
        frame.setBounds(frameX, frameY, frameWidth, frameHeight);
        SplitDockGrid editorGrid = new SplitDockGrid();
        SplitDockGrid viewGrid = new SplitDockGrid();
        editorGrid.addDockable(0.0D, 0.0D, 1.0D, 3.0D, editor);
        viewGrid.addDockable(0.0D, 0.0D, 1.0D, 1.0D, leftDockable);
        viewGrid.addDockable(0.0D, 1.0D, 1.0D, 1.0D, rightDockable);
        SplitDockStation viewStation = new SplitDockStation();
        frontend.addRoot(strings[18], viewStation);
        viewStation.dropTree(viewGrid.toTree());
        SplitDockStation editorStation = new SplitDockStation();
        editorStation.setSideSnapSize(50.0F);
        editorStation.dropTree(editorGrid.toTree());
        frontend.addRoot(strings[14], editorStation);
        frontend.addRoot(strings[7], floating);
        floating.setShowing(true);
        JSplitPane splitPane = new JSplitPane(1, editorStation, viewStation);
        splitPane.setOneTouchExpandable(true);
        splitPane.setContinuousLayout(true);
        splitPane.setResizeWeight(0.0D);
        splitPane.setDividerLocation(350);
        frame.getContentPane().add(splitPane, strings[23]);
        frame.setFocusable(true);
        frame.setFocusTraversalKeysEnabled(true);
        workspace.leftView = leftPanel;
        workspace.rightView = rightPanel;
        workspace.leftTitle = leftDockable;
        workspace.rightTitle = rightDockable;
        workspace.showPage(workspace.pages.get(0), false);
        SwingUtilities.invokeLater(new StartupTask(this));
        session = workspace;
        new KeyShortcutInstaller(this);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
