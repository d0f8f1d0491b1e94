/*
 * A settings panel that turns a source file into rendered page images for a project and keeps a
 * text log of its status. The user edits the source path, output folder, image folder and split
 * flag through the items table, and each setter stores its value and then calls refreshMessage.
 * buildMessage composes the status lines and passes them to setMessage, which fires a change on
 * the read-only log item. execute plans the images, stops if any target page file is locked, adds
 * the pages to the project's engine, then renders and saves each scene. A button saves the log
 * text to a file the user picks and tries to open it.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.stage.FileChooser;

import javax.swing.JButton;

import lombok.SneakyThrows;

public class PathImageExporter extends AbstractPropertyPanel2 {
    private static final Path ROOT_PATH;
    private @Nullable final Book project;
    private Path outputFolder;
    private Path imageFolder;
    private boolean splitPages = true;
    /**
     * Order matters: the constructor takes items[4], the log entry, as previewItem, so reordering
     * this array would send change events to the wrong option.
     */
    private PropertyPanel2.Content[] items = new PropertyPanel2.Content[]{
            ItemFactory.create(CoordinateType.PATH, strings[25], AbstractPropertyPanel2::getPath, AbstractPropertyPanel2::setPath, c -> EditMode.ENABLED),
            ItemFactory.create(CoordinateType.FOLDER_PATH, strings[17], PathImageExporter::getOutputFolder, PathImageExporter::setOutputFolder, c -> EditMode.ENABLED),
            ItemFactory.create(CoordinateType.FOLDER_PATH, strings[1], PathImageExporter::getImageFolder, PathImageExporter::setImageFolder, c -> EditMode.ENABLED),
            ItemFactory.create(CoordinateType.BOOLEAN, strings[12], PathImageExporter::getSplitPages, PathImageExporter::setSplitPages, c -> EditMode.ENABLED),
            ItemFactory.create(CoordinateType.STRING_LOG, strings[28], AbstractPropertyPanel2::getText, PathImageExporter::setMessage, c -> EditMode.READ_ONLY),
            ItemFactory.create(CoordinateType.BUTTON, strings[4],
                    c -> new ButtonFactory(new Messages(strings[10]), new Messages(strings[24]), (String) null, 32, EditMode.ENABLED, true, JButton.class),
                    (p, b) -> saveTextAsFile(), c -> EditMode.ENABLED)
    };
    @NonNull
    private PropertyPanel2.Content previewItem;
    private static final String[] strings;
    /**
     * With a null project, execute returns false and the save dialog opens with no starting
     * folder.
     */
    PathImageExporter(@Nullable Book project){
        this.project = project;
        refreshMessage();
        this.previewItem = items[4];
        // The panel starts on the ROOT_PATH default instead of an empty path.
        this.path = ROOT_PATH;
    }
    public PathImageExporter(){
        this(null);
    }
    public Path getOutputFolder() {
        return outputFolder;
    }

    public boolean setOutputFolder(Path outputFolder) {
        this.outputFolder = outputFolder;
        refreshMessage();
        return true;
    }

    public Path getImageFolder() {
        return imageFolder;
    }

    public boolean setImageFolder(Path imageFolder) {
        this.imageFolder = imageFolder;
        refreshMessage();
        return true;
    }

    public boolean getSplitPages() {
        return splitPages;
    }

    public boolean setSplitPages(boolean splitPages) {
        this.splitPages = splitPages;
        refreshMessage();
        return true;
    }

    @Override
    public boolean setMessage(String message) {
        // The old text is captured before the superclass replaces it, so the change event on the
        // log item can carry the previous value.
        final String previous = this.text;
        super.setMessage(message);
        fireOptionChanged(previewItem, previous);
        return true;
    }

    @SneakyThrows
    public boolean saveTextAsFile() {
        final String text = getLogText();
        // The dialog starts in the folder that holds the project's location.
        final Path folder = project == null ? null : project.getLocation().getParent();
        final List<FileChooser.ExtensionFilter> extensions = new ArrayList<>();
        extensions.add(new FileChooser.ExtensionFilter(strings[14], strings[13]));
        final String stamp = DateFormats.format(new Date(), strings[16]);
        final File file = DirectoryChooserDialog.open(FileChooserMode.SAVE_ONE, folder == null ? null : folder.toFile(), strings[22] + stamp, extensions).getFile();
        // A cancelled or empty choice ends here without writing anything.
        if (CollectionUtils.isMissing(file)) return false;
        AppDirectories.createFile(file);
        try {
            // The file is created first, and then existing content is cut off and replaced. The
            // bytes use the platform's default charset. A write error is shown, but the method
            // still goes on to set the path and open the file.
            Files.write(file.toPath(), text.getBytes(), StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            Log.showError(e, strings[2], file.toString());
        }
        setPath(file.toPath());
        try {
            // If the system viewer can't open the file, a warning and the exception text replace
            // that step, and the method still returns true.
            Desktop.getDesktop().open(file);
        } catch (Exception e) {
            Notifications.warning.show(strings[15], file.toPath());
            setMessage(e.getMessage());
        }
        return true;
    }

    @Override
    protected boolean execute() {
        try {
            if (project == null) return false;
            final Path sourceExcelFile = getPath();
            // With no output folder set, the source file's folder is used, matching the message
            // that buildMessage shows for this case.
            final Path outputFolder = CollectionUtils.orElse(getOutputFolder(), sourceExcelFile.getParent());
            final List<ImagePlan> plans = ImagePlanner.plan(sourceExcelFile, getSplitPages(), outputFolder);
            final Engine engine = project.getEngine();
            // The lock check runs before any page is added. If one page is locked, none are added,
            // and the IOException's text reaches the log through the catch below.
            checkWritable(plans, engine);
            for(ImagePlan plan : plans){
                final Scene2 scene = engine.getScene(plan.sceneKey);
                engine.addPage(plan.page, scene, false,ConflictPolicy.DEFAULT);
            }
            engine.setRendering(true);
            engine.getScenes().visit(scene->{
                // Images go to imageFolder when it is set and to the resolved output folder
                // otherwise, named after the scene. When resolveImageFile returns null, that scene
                // is skipped.
                final File file = AppDirectories.resolveImageFile((CollectionUtils.isNull(imageFolder) ? outputFolder : imageFolder).resolve(scene.getName()).toFile(), false, ImageFormat.PNG, ImageFormat.JPG);
                if(file != null) scene.getRenderer().save(file.toPath(), scene);
                return true;
            });
            return true;
        } catch (IOException e) {
            Log.LOGGER.error(e.getMessage());
            setMessage(e.getMessage());
            return false;
        }
    }

    private void checkWritable(List<ImagePlan> plans, Engine engine) throws IOException {
        // Builds one message per planned page whose file the engine reports as locked, and joins
        // them with newlines into a single exception.
        final List<String> messages = plans.stream().filter(p -> engine.isLocked(p.page.getFile())).map(p -> strings[27] + p.page.getName() + strings[5]).collect(Collectors.toList());
        if(!CollectionUtils.isEmpty((Collection) messages)) throw new IOException(String.join("\n", messages));
    }

    @Override
    protected void buildMessage() {
        final Path sourceExcelFile = getPath();
        final List<Messages> messages = new ArrayList<>();
        // The ready branch reports the split mode, then any problem with the output folder, then a
        // closing line.
        if(isReady()) {
            if(getSplitPages()) messages.add(new Messages(strings[8]));
            else messages.add(new Messages(strings[6]));
            // The null folder is still passed to the first message, and the second names the
            // source's folder as the fallback.
            if(outputFolder == null) {
                messages.add(new Messages(strings[19],outputFolder));
                messages.add(new Messages(strings[30],sourceExcelFile.getParent()));
            } else {
                if (!outputFolder.toFile().exists()) {
                    messages.add(new Messages(strings[9],outputFolder));
                    messages.add(new Messages(strings[3], sourceExcelFile.getParent()));
                }
                else if (!outputFolder.toFile().isDirectory()) {
                    messages.add(new Messages(strings[23],outputFolder));
                    messages.add(new Messages(strings[3], outputFolder.getParent()));
                }
            }
            messages.add(new Messages(strings[7]));
        }
        else {
            // When not ready, the message names either an empty path or a source that fails the
            // SOURCE template, followed by a closing line.
            if (isPathEmpty()) {
                messages.add(new Messages(strings[20],sourceExcelFile));
            }
            else if (! PathTemplates.SOURCE.matches(sourceExcelFile)) {
                messages.add(new Messages(strings[31],sourceExcelFile));
            }
            messages.add(new Messages(strings[18]));
        }
        // Joining the lines and routing them through setMessage means each rebuild also notifies
        // the log item.
        setMessage(messages.stream().map(Messages::toString).collect(Collectors.joining("\n")));
    }

    @Override
    public Stream<PropertyPanel2.Content> optionStream() {
        return Stream.of(items);
    }

    @Override
    public String getTitle() {
        return strings[11];
    }

    @Override
    protected String getId() {
        return strings[26];
    }

    @Override
    protected String getDescription() {
        return strings[21];
    }
    static{
        // Decodes the string table from two packed strings; each entry is followed by the length of the next one
        final int[] mask = {6, 16, 123, 99, 76, 108, 45};
        // Holds 32 entries, and count fills them in order.
        String[] decoded = new String[32];
        int count = 0;
        String packed = "";
        int length = packed.length();
        // The first entry's length is set here. Each later length is read from the character that
        // follows the previous entry.
        int entryLength = '\u0012';
        int key = 72;
        boolean secondPart = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] buf = packed.substring(pos, pos + entryLength).toCharArray();
            int i = 0;
            do {
                // Each character is XORed with the current key and a mask value that cycles every
                // seven positions.
                buf[i] ^= key ^ mask[i % 7];
                i++;
            } while (i < buf.length);
            decoded[count++] = new String(buf).intern();
            if ((pos += entryLength) < length) {
                entryLength = packed.charAt(pos);
                continue;
            }
            // When the first packed string runs out, decoding restarts on a second one with its
            // own key and first length. The loop stops after the second.
            if (secondPart) break;
            packed = "";
            length = packed.length();
            entryLength = '"';
            key = 59;
            secondPart = true;
            pos = -1;
        }
        strings = decoded;
        // The default path for the panel is built from two decoded entries.
        ROOT_PATH = Path.of(strings[29], strings[0]);
    }
}
