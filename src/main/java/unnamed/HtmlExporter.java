package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.storage.AppInfo;
import app.storage.FileEntry;
import app.storage.FileSource;
import app.storage.FileStore2;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Objects;

/**
 * <p>This class builds the html page of a Book from the template
 * and copies the page's images into the assets dir.
 * </p>
 */
public class HtmlExporter {

    private static final String[] strings;
    public static final String baseDir;
    public Path pagePath;
    public String headerText;
    public Path outputDir = Paths.get(strings[24]);
    public Path imagePath;
    public static final String tempFileName;
    public Path imagesDir = Paths.get(strings[13]);
    private Path tempRoot; //dir the page is written to
    private Path assetsDir; //dir the images are copied to
    public Path exportPath;
    public Path templateDir = Paths.get(strings[14]);
    @NonNull
    protected final Book book;
    public static final Messages messages;
    public String issue;
    public String volume;

    static {
        String[] decoded = new String[31];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '\u0003';
        int pos = -1;
        int key = 110;
        boolean secondPart = false;
        while (true) {
            pos++;
            String part = data.substring(pos, pos + partLength);
            char[] chars = part.toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 47;
                        break;
                    case 1:
                        mask = 24;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 121;
                        break;
                    case 5:
                        mask = 19;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = '\u0003';
            pos = -1;
            key = 8;
            secondPart = true;
        }
        strings = decoded;
        baseDir = strings[20] + DataExporter.pathTemplateI.getExtension();
        tempFileName = strings[23] + DataExporter.pathTemplateI.getExtension();
        messages = new Messages(strings[8]);
    }

    /**
     * This makes a call to doExport that is not in test mode
     */
    protected boolean export() {
        return doExport(false);
    }

    /**
     * Fetch the path of the image inserted at placeholder 4.
     * @return the template dir resolved against the assets dir
     */
    public Path getAssetPath() {
        return assetsDir.resolve(templateDir);
    }

    /**
     * Fetch the path of the image inserted at placeholder 3.
     */
    public Path getPagePath() {
        return Path.of(strings[30], strings[17], strings[22], strings[19]);
    }

    /**
     * Fetch the path of the image inserted at placeholder 0.
     */
    public Path getImagePath() {
        return Path.of(strings[2], strings[28], strings[7], strings[18]);
    }

    /**
     * Sets the header text, the image paths and the volume and issue of the Book.
     * This method is called within the constructor.
     */
    private void initPaths() {
        headerText = messages.toString();
        imagePath = getImagePath();
        pagePath = getPagePath();
        exportPath = getAssetPath();
        volume = book.getVolume();
        issue = book.getIssue();
    }

    /**
     * Constructs the exporter for the given Book.
     */
    public HtmlExporter(@NonNull Book book) {
        this.book = Objects.requireNonNull(book);
        tempRoot = book.getBaseDir().resolve(strings[28]);
        assetsDir = tempRoot.resolve(strings[7]);
        initPaths();
    }

    /**
     * <p>Fetches the template, inserts the images and the Book's data and writes the page.
     * </p><p>
     * Empty fields are reported as warnings; the export still goes on.
     * </p>
     * @param isTest {@code true} to skip the empty field checks and the refresh, {@code false} for a real export.
     * @return {@code true} if the page was written.
     */
    protected boolean doExport(boolean isTest) {
        ProgressMonitor progressMonitor = ProgressMonitors.create(strings[15] + book.getName()); //generic progress bar for entire Book export, one bar updated with messages
        Path path = Paths.get(baseDir);
        FileEntry templateFile;
        templateFile = FileStore2.INSTANCE.load(FileSource.of(AppInfo.APP_PACKAGE, path));
        String templateHtml = templateFile.readText();
        if (templateHtml == null) {
            Log.logger.error(strings[16] + path);
            return false;
        }
        String resultHtml;
        resultHtml = insertImage(progressMonitor, templateHtml, imagePath, 0, new Dimension(0, 70));
        resultHtml = resultHtml.replace(strings[6], volume + strings[29] + issue);
        if (!isTest && (volume.isEmpty() || issue.isEmpty())) {
            progressMonitor.warning(strings[26]);
        }
        String date = book.formatDate(new SimpleDateFormat(strings[21]));
        if (!date.isEmpty()) {
            date = date.substring(0, 1).toUpperCase() + date.substring(1); //uppercase the first letter
        }
        if (!isTest && (headerText.isEmpty() || date.isEmpty())) { //check for empty fields.
            progressMonitor.warning(strings[3]);
        }
        resultHtml = resultHtml.replace(strings[25], headerText + strings[0] + date);
        resultHtml
                = insertImage(progressMonitor, resultHtml, pagePath, 3, new Dimension(0, 70));
        String resultHtmlForImage = resultHtml;
        resultHtml
                = insertImage(progressMonitor, resultHtmlForImage, exportPath, 4, new Dimension(1200, 728));
        if (resultHtml.contains("") || resultHtml.contains("")) {
            progressMonitor.fail(strings[10]);
            return false;
        }
        Path htmlFile = tempRoot.resolve(tempFileName);
        //final outputStream to write the html.
        try (PrintStream printStream = new PrintStream(new FileOutputStream(htmlFile.toFile()), false, strings[12])) {
            printStream.print(resultHtml);
        }
        catch (Exception ex) {
            Log.logger.error(Log.describe(ex));
            progressMonitor.error(strings[11] + htmlFile);
            return false;
        }
        progressMonitor.accept(Float.valueOf(100), null);
        progressMonitor.finish();
        if (!isTest) {
            refreshPreview();
        }
        return true;
    }

    /**
     * Refreshes the view of the application context, if there is one.
     */
    private void refreshPreview() {
        AppContext context;
        context = AppContext.getInstance();
        if (context != null) {
            context.getView().refresh();
        }
    }

    /**
     * Copies an image to the assets dir, then puts its name into the HTML.
     * The same method is used for all images, just with different placeholders in the html.
     * @param progressMonitor status bar for export, will show what has been saved.
     * @param resultHtml the html to insert the image into.
     * @param imageFileOrPath the image; only a Path is handled.
     * @param placeholder the number of the placeholder to replace.
     * @param newSize size the image is scaled to, or null to keep its size.
     * @return the html with the image's name inserted.
     */
    public String insertImage(ProgressMonitor progressMonitor, String resultHtml, Object imageFileOrPath, int placeholder, @Nullable Dimension newSize) {
        boolean strict = Book.isStrictMode();
        Dimension imageDim = null;
        String saveImagePath1;
        saveImagePath1 = null;
        if (imageFileOrPath instanceof Path) {
            File imageFile = ((Path) imageFileOrPath).toFile();
            saveImagePath1 = imageFile.getName();
            if (imageFile.exists()) {
                BufferedImage copyImage = ImageUtil.read(imageFile);
                if (newSize != null) {
                    copyImage = ImageUtil.resize(copyImage, newSize);
                }
                File outputImageFile = (assetsDir.resolve(saveImagePath1)).toFile();
                ImageUtil.write(copyImage, outputImageFile);
                progressMonitor.info(String.format(strings[1], imageFile, outputImageFile.toString()));
                imageDim = new Dimension(copyImage.getWidth(), copyImage.getHeight());
            }
            //a missing image is reported and gets the default size
            if (imageDim == null) {
                progressMonitor.warning(strings[27] + imageFile);
                imageDim = new Dimension(70, 70); //default size
            }
            resultHtml = resultHtml.replace(String.format(strings[5], placeholder), saveImagePath1);
            if (placeholder == 4) { //placeholder 4 also gets the image size
                resultHtml = resultHtml.replace(strings[9], Integer.toString(imageDim.width))
                        .replace(strings[4], Integer.toString(imageDim.height));
            }
        }
        return resultHtml;
    }

    /**
     * Fetch the path the page is written to.
     * @return the temp file name resolved against the temp root
     */
    public Path getTempFile() {
        return tempRoot.resolve(tempFileName);
    }

    /**
     * Fetch the path for the assets dir, where the images are copied to.
     * @return the assets dir
     */
    public Path getAssetsDir() {
        return assetsDir;
    }
}
