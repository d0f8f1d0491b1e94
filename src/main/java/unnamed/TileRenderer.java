/*
 * Turns one large source image, read from a file or supplied in memory, into a grid of square JPEG
 * tiles plus one scaled-down copy, then records the layout either on the owning ArchiveFile or
 * through Encoder.write. generateTiles drives the file path: it measures the source, loads it
 * whole or as two halves via loadImage or loadSplitImage (both go through readRegion), scales it
 * so its width is a whole number of tiles and its height half that, writes each tile with
 * writeTile, and writes the scaled copy. generateFromImage runs the same steps on sourceImage
 * without progress reporting. The rowCount field is set during generation and read afterwards when
 * the layout is stored, and the progress field carries a base percent shared with the read
 * listener and the tile loop. Log and file-name strings come from the TEXT table, filled once by
 * the static initializer.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.storage.TileOrder;

import model.Matrix4;
import model.Point32;
import model.Vector3;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * Converts image files and images to tiles.
 */
public class TileRenderer {

    /**
     * Shared string table for log messages, file name parts and property keys, read by fixed index
     * throughout the class; filled once in the static block and never reassigned.
     */
    private static final String[] TEXT;

    // decodes the packed string tables
    static {
        String[] texts = new String[55];
        // The second call starts at the slot count returned by the first, so the two tables fill
        // one array back to back; swapping the calls would change which index holds which string.
        int count = decodeTable("", '\u001a', 119, texts, 0);
        count = decodeTable("", ' ', 122, texts, count);
        TEXT = texts;
    }

    //: fields
    private int index;
    /**
     * Name of the output subdirectory under outputRoot, also used as the base name for tiles and
     * the thumbnail.
     */
    @NonNull private String name;
    @NonNull private File sourceFile; // source for main image

    /**
     * Set only by the in-memory constructor; generateFromImage returns false while it is null.
     */
    private BufferedImage sourceImage;
    @NonNull private Path outputRoot;  // parent path where subdir will be created
    private String prefix;
    /**
     * Set only by the ArrayHelper constructor; reportProgress forwards progress values and
     * messages to it when present.
     */
    @Nullable private ArrayHelper source;
    /**
     * Handed to Encoder.write when there is no project; the in-memory constructor leaves it unset.
     */
    public FileTypeRules format;

    /**
     * Pixels each tile borrows from each neighbour. While it is zero, tiles are cut edge to edge
     * and no edge strips are made; being static, a change affects every renderer.
     */
    private static int overlap = 0; // side overlap on each tile
    /**
     * Stays -1 until a generate method runs; then it equals the tile column count, which is twice
     * the row count because the scaled image is twice as wide as high.
     */
    public int rowCount = -1;  // twice the number of tile rows
    /**
     * Tiles are written only while this is true; when false the generate methods still scale the
     * image and write the scaled copy and the metadata.
     */
    public boolean blendEdges = true;

    public boolean saveDebugPreview = false; // save a preview image for debugging
    public int previewSize = 4096;
    /**
     * Passed to ImageUtil.resample when the scaled copy is made.
     */
    private static int blendMode = 0;
    /**
     * Tile edge length including overlap; the content width of one tile is tileBase minus twice
     * overlap, 1024 pixels with the defaults.
     */
    private static int tileBase = 1<<10; // base size for tiles
    /**
     * Lower bound for the width of the scaled copy written next to the tiles.
     */
    public int minSize = 5000;
    /**
     * Shadowed by the local tileSize in both generate methods; the field itself only feeds the
     * width of the scaled copy, at 128 pixels per tile column.
     */
    private static int tileSize = 1<<7;

    /**
     * Inserted between name and the extension of the debug preview file; the in-memory constructor
     * replaces it with another table entry.
     */
    private String suffix = TEXT[19];
    private int progressCount = 0;
    /**
     * Base percent for counter-mode progress, set by readRegion and again by generateTiles before
     * the tile loop, and visible to TileReadListener through the renderer it is given.
     */
    float progress;

    public String title = "", comment = "";
    public int quality = 0;
    public String label = "";
    public Date created = new Date();
    private int mode = 0;
    /**
     * Copied unchanged into the project or the Encoder metadata together with mode.
     */
    private int scale = 1, maxValue = 255;
    /**
     * Source width at or above which generateTiles reads the image in two halves.
     */
    public int limit = 35000;
    /**
     * Stored as-is in the NameBuilder or Encoder metadata; nothing here applies it to pixels.
     */
    private double tilt = -1.25;

    /**
     * Axes and centre are combined by Clock.toMatrix into the stored view matrix; the in-memory
     * constructor copies all four from the project.
     */
    private Point32 viewCenter = new Point32(0.0, 0.0, 0.0);
    private Vector3 viewX = new Vector3(1.0, 0.0, 0.0),
                    viewY = new Vector3(0.0, 1.0, 0.0),
                    viewZ = new Vector3(0.0, 0.0, 1.0);

    /**
     * The project constructor replaces this default only when a handler is given, so the field
     * never becomes null there.
     */
    @NonNull  private ProgressMonitor log = ConflictPolicy.DEFAULT;
    /**
     * When set, results are written onto the project; when null, Encoder.write stores them
     * instead.
     */
    ArchiveFile project;

    public Point32 getViewCenter() { return viewCenter; }

    public void setViewCenter(Point32 viewCenter) { this.viewCenter = viewCenter; }

    /**
     * Get the tilt.
     */
    private double getTilt() { return tilt; }

    /**
     * Resolves to outputRoot/name; both generate methods create this directory if it is absent.
     */
    public Path getOutputDir() {
        return outputRoot.resolve(getName());
    }

    /**
     * The folder name comes from ArchiveFile.FOLDERS rather than from the TEXT entries the
     * generate methods use for their tile folder.
     */
    public Path getTileDir() { return getOutputDir().resolve(ArchiveFile.FOLDERS.nameFor(getName(), true)); }

    protected TileRenderer() {
    }

    /**
     * Fails with NullPointerException when name, sourceFile, outputRoot or format is null; index
     * is stored as given.
     */
    public TileRenderer(int index, @NonNull String name, @NonNull FileTypeRules format, @NonNull File sourceFile,
                        @NonNull Path outputRoot) {
        this.index = index;
        this.name = Objects.requireNonNull(name);
        this.sourceFile = Objects.requireNonNull(sourceFile); // source for main image

        this.outputRoot = Objects.requireNonNull(outputRoot);  // parent path where subdir will be created
        this.format = Objects.requireNonNull(format);

    }

    /**
     * Version for project.
     * @param project
     * @param log optional handler
     */
    public TileRenderer(@NonNull ArchiveFile project, @Nullable ProgressMonitor log) {
        // The output root is the parent of the project path, so the output subdirectory sits
        // beside the project file.
        this(project.getIndex(),
                project.getViewName(),
                project.getFileType(),
                project.getSourcePath().toFile(),
                project.getPath().getParent());
        this.project = project;
        this.label = ArchiveFile.labelOf(project);
        this.blendEdges = true;
        this.saveDebugPreview = false;
        this.previewSize = 4096;
        // Overrides the 5000 default, so the scaled copy for a project is at least 4096 pixels
        // wide.
        this.minSize = 4096;
            if (log != null) this.log =  log;
            setViewCenter(project.getViewCenter());
    }

    /**
     * Version for an image already in memory.
     */
    public TileRenderer(@NonNull ArchiveFile project, @NonNull BufferedImage image,  Path outputRootDir, String relPath) {
        // Sets no format or index and keeps the default log; sourceFile is built only so
        // generateFromImage can take the base name and thumbnail extension from it.
        this.suffix = TEXT[43];
        this.project = project;
        this.sourceImage = image;
        this.outputRoot = outputRootDir;
        this.name = project.getDocumentName();
        this.sourceFile = outputRootDir.resolve(relPath).toFile(); // source for main image
        // view orientation from the project
        this.viewX= project.getViewX();
        this.viewY = project.getViewY();
        this.viewZ = project.getViewZ();
        this.viewCenter = project.getViewCenter();
    }
    /**
     * Version for a source object.
     */
    public TileRenderer(@NonNull ArrayHelper source, @NonNull Path outputRoot) {
        // Requires source and outputRoot; name, format and file come from source, and prefix is
        // emptied so tile names get no side prefix.
        this.source = Objects.requireNonNull(source);
        this.index = source.getIndex();
        this.name = source.getName();
        this.outputRoot = Objects.requireNonNull(outputRoot);  // parent path where subdir will be created
        this.format = source.getFormat();
        this.prefix = "";
        this.sourceFile = source.getFile(); // source for main image
    }

    /**
     * Get base name of source image sourceFile. (without file extension)
     */
    public String getBaseName() {
        // Drops the directory and only the last extension, so a file named pano.big.tif gives
        // pano.big.
        return FilenameUtils.getBaseName(sourceFile.getName());
    }

    /**
     * Get the name used for the output directory.
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * Get size of source image as a rectangular dimension.
     */   @Nullable
    protected Dimension getImageSize() {
        // Reads only the dimensions; a null result is treated by generateTiles as failure.
        return ImageUtil.readSize(sourceFile);
    }

    /**
     * Update progress object.
     * @param progress
     * @param counter when set, value is added to maxRange instead of the current percent
     * @param maxRange base percent in counter mode
     * @param value value in percent
     */
    /*friendly*/ final void reportProgress(Element2 progress, boolean counter, float maxRange, float value, String msg) {
        // A null progress object makes the whole call a no-op.
        if (progress == null) return;
        int val;
        int current = progress.getPercent();
        float fval = current;
        // Counter mode sets the value to maxRange plus value, e.g. base 30 and 41.4 give 71.4;
        // otherwise value is added to the current percent, e.g. 20 plus 0.8 gives 20.8.
        if (counter) {
            fval = maxRange + value;
        } else {
            fval += value;
        }
        // The cast truncates, so 20.8 from a current 20 stays 20 and nothing is sent, while -1
        // turns 20 into 19.
        val = (int) fval;
        // Only a changed whole percent reaches the monitor and the source; msg is sent only
        // together with such a change.
        if (current != val) {
            progress.getProgressMonitor().setValue(val);
            if (source != null) {
                source.setProgress(val);
                if (msg != null) {
                    source.setMessage(msg);
                }
            }
        }
    }

    /**
     * Load source file as an image.
     *
     * @param area optional sub area within image
     * @param returnBelow passed on to the read listener
     * @return the image, or null on error
     */
    public BufferedImage readRegion(Element2 progress, float value, Rectangle area, boolean returnBelow) {
        BufferedImage image = null;
        // Records the starting percent so the read listener can report its share on top of it.
        this.progress = progress != null ? progress.getPercent() : 0;
        // use image i/o to load sourceFile
        try (FileInputStream fis = new FileInputStream(sourceFile)) {
            // Takes the first reader registered for the upper-cased extension; with none, next()
            // throws NoSuchElementException and the outer catch turns that into a null result.
            Iterator<ImageReader> readers = ImageIO.getImageReadersBySuffix(FilenameUtils.getExtension(sourceFile.toString()).toUpperCase());
            ImageReader reader = readers.next();
            ImageInputStream mb = ImageIO.createImageInputStream(fis);
            reader.setInput(mb, false);
            // The listener gets the renderer, the share value, the progress object and
            // returnBelow, and is active while read runs.
            reader.addIIOReadProgressListener(new TileReadListener(this, value, progress, returnBelow, reader));
            if (area == null) { // read entire image
                image = reader.read(0);
            } else {
                // The source region limits the returned image to that rectangle, which is how
                // loadSplitImage gets each half separately.
                ImageReadParam param = reader.getDefaultReadParam();
                param.setSourceRegion(area);
                try {
                    // A failing region read is logged at debug level and leaves image null, which
                    // callers see as a failed read.
                    image = reader.read(0, param);
                } catch (Exception iioException) {
                    Log.LOGGER.debug(Log.stackTrace(iioException));
                }
            }
            try {
                // Removes the listener and closes the ImageInputStream before dispose; the
                // FileInputStream is closed separately by try-with-resources. Any exception here
                // is rethrown to the outer catch, which logs it and returns null.
                reader.removeAllIIOReadProgressListeners();
                if (reader.getInput() != null) {
                    try {
                        if (reader.getInput() instanceof ImageInputStream) {
                            ImageInputStream iis = (ImageInputStream) reader.getInput();
                            iis.close();
                        }
                    } catch (Exception disposeException) {
                        throw disposeException;
                    }
                }
            } catch (Exception readerCloseException) {
                throw readerCloseException;
            }
            reader.dispose();
            return image;
        } catch (Exception ioException) {
            Log.LOGGER.error(Log.stackTrace(ioException));
            return null;
        }
    }

    /**
     * Get array of scale objects.
     */
    public static ScaleStop[] getScaleRanges() {
        // Seven consecutive percent bands from 0 to 100 for the sub progress ramp built in
        // generateTiles; only the 30 to 70 band takes a third argument. A new array is built on
        // each call.
        return new ScaleStop[] {
                    new ScaleStop(0f, 1f),
                    new ScaleStop(1f, 14f),
                    new ScaleStop(14f, 20f),
                    new ScaleStop(20f, 30f),
                    new ScaleStop(30f, 70f, 50),
                    new ScaleStop(70f, 85f),
                    new ScaleStop(85f, 100f),
                };
    }

    /**
     * Create the tile images from the source file.
     *
     * @param progress
     * @return success
     */
    public boolean generateTiles(@NonNull Element2 progress) {
        BufferedImage image;
        // The sub progress ramp exists only when the progress object has a ramp with a stop; it
        // prefers that bar's parent stop, and every later laverProgress message is skipped when it
        // is null.
        ColorRamp rp = progress.getColorRamp();
        ColorRamp laverProgress = null;
        if (rp != null) {
            ScaleStop p = rp.getStop();
            if (p != null) {
                 ScaleStop parent = p.getBar().getStop();
                 laverProgress = new ColorRamp(parent != null ? parent : p, getScaleRanges());
            }
        }
        // Fractions of the remaining percent assigned to loading, tile writing, registration and
        // the standard steps.
        final float worstCasePercentImage = 0.14f;
        final float worstCasePercentTiles = 0.69f;
        final float worstCasePercentRegister = 0.05f;
        final float worstCasePercentStandard = 0.1f;
        String msg;
        // maxRange is the percent already reached and remaining the rest up to 100, e.g. 40 done
        // leaves 60.
        int maxRange = progress == null ? 0 : progress.getPercent();
        float remaining = 100 - maxRange;
        // Adds one percent of the remaining share; since the current value is whole, the display
        // moves only when remaining is the full 100.
        reportProgress(progress, false, 0, remaining * .01f, TEXT[25]);
        if (laverProgress != null) laverProgress.setMessage(new TextContent(TEXT[28]));

        // The size is read before any pixels; the project receives it even when it is null, and
        // null ends the method with false.
        Dimension fullDimension = getImageSize();
        if (project != null) project.getNameBuilder().setImageSize(fullDimension);
        if (fullDimension == null) {
            msg = TEXT[36] + sourceFile;
            log.error(msg);
            // Non-counter mode with -1 lowers the percent by one while the error message is passed
            // on.
            reportProgress(progress , false, 0, -1, msg);

            return false;
        }
        // Widths at or above limit, 35000 by default, go through loadSplitImage; the 0.14 share is
        // passed on to each read.
        if (fullDimension.width >= limit) {   // very wide images are read in two halves
            image = loadSplitImage(progress, worstCasePercentImage, fullDimension,  null);
        } else {
            image = loadImage(progress, worstCasePercentImage, null);
        }
        if (image == null) return false;
        if (laverProgress != null) laverProgress.setMessage(new TextContent(TEXT[22]));

        // Creates the output directory and its tile subfolder before any file is written.
        Path root = getOutputDir();
        AppDirectories.create(root);
        // create output tiles subdir
        Path tileDir = root.resolve(TEXT[44]);
        AppDirectories.create(tileDir);

        int imageWidth = fullDimension.width;
        int imageHeight = fullDimension.height;
        // dimensions after scaling
        Dimension fullD2 = new Dimension(fullDimension);

        if (saveDebugPreview) {
            Log.LOGGER.debug(TEXT[0]);
            // The debug preview is always previewSize by previewSize/2, regardless of the source
            // aspect ratio.
            BufferedImage preview = ImageUtil.scale(image, previewSize, previewSize/2);
            Log.LOGGER.debug(TEXT[14]);
            boolean b = ImageUtil.write(preview, tileDir.resolve(name + suffix + source.getImageType().getExtension())
                    , ImageFormat.JPG);
            Log.LOGGER.debug(TEXT[52] + b);
            preview = null;
        }

        reportProgress(progress, false, 0, remaining * worstCasePercentRegister, TEXT[15]);
         if (laverProgress != null) laverProgress.setMessage(new TextContent(TEXT[6]));

        // the image is scaled to a whole number of tiles of (tileBase - 2 * overlap) pixels
        int tileSize = tileBase - 2 * overlap;
        // Worked example with 1024-pixel tiles: a 3000-high source gives rows 3000/1024 = 2,
        // rowCount 4 and a 4096 by 2048 target. The height is rounded down to whole rows and the
        // width is derived from the height alone, so the target is always 2:1.
        int rows = imageHeight / tileSize;
        this.rowCount = rows * 2;
        int scaledWidth = this.rowCount * tileSize;
        int scaledHeight = scaledWidth / 2;
        // Scaling is skipped only when the width already matches; the height is not compared.
        if (scaledWidth != imageWidth) {
            log.info(TEXT[54]);

            BufferedImage scaled = ImageUtil.scale(image, scaledWidth, scaledHeight);
            Log.LOGGER.debug(TEXT[18]);
            image = scaled;
            scaled = null;
            // clean up
            ProgressReporter2.cleanUp(true);
            // Releases the unscaled image and requests garbage collection between the cleanUp
            // calls; the freeMemory result is not used.
            Runtime runTime = Runtime.getRuntime();
            runTime.freeMemory();
            runTime.gc();
            Log.LOGGER.debug(TEXT[35]);
            ProgressReporter2.cleanUp(true);
            imageWidth = scaledWidth;
            imageHeight = scaledHeight;
            fullD2.setSize(imageWidth, imageHeight);
        }
        reportProgress(progress, false, 0,
                remaining * worstCasePercentStandard, TEXT[21]);
         if (laverProgress != null) laverProgress.setMessage(new TextContent(TEXT[5]));
        BufferedImage leftEdges, rightEdges;
        if (blendEdges) {
            // Strips overlap pixels wide are cut from both borders and converted to RGB once, so
            // edge tiles can fill their missing side from the opposite border; both stay null when
            // overlap is zero.
            leftEdges = overlap == 0 ? null: ImageUtil.crop(image, 0, 0, overlap, imageHeight);
            rightEdges = overlap == 0 ? null:ImageUtil.crop(image, imageWidth-1-overlap, 0, overlap, imageHeight);
            if (leftEdges != null) {
                leftEdges = ImageUtil.toRgb(leftEdges);
            }
            if (rightEdges != null) {
                rightEdges = ImageUtil.toRgb(rightEdges);
            }
            Log.LOGGER.debug(TEXT[10]);
            // Rebases progress on the current percent so the tile loop reports relative to where
            // the earlier steps ended.
            maxRange = progress != null ? progress.getPercent() : 0;
            this.progress = maxRange;
            remaining = 100 - maxRange;

            // rowCount columns by rows rows, e.g. 4 x 2 = 8 tiles with indexes 0 to 7.
            int numTiles = this.rowCount * rows;
            ProgressBar2 pb = null;
            if (laverProgress != null) {
                ScaleStop ss = laverProgress.getStop();
                pb = ss.getBar();
                // The sub bar counts tiles rather than percent.
                ss.getBar().setMaximum(numTiles);
            }
            for (int i=0; i<numTiles; i++) {
                writeTile(image, overlap, this.rowCount, rows, i, tileDir, prefix, TEXT[23], getName(), leftEdges, rightEdges);
                // Whole percent of tiles done, times 0.69, added to the base in counter mode; the
                // last tile reports at most 99 * 0.69, about 68.3 above the base.
                int percent = i*100/numTiles;
                float temp = percent * worstCasePercentTiles;
                reportProgress(progress, true, this.progress, temp, TEXT[38] + i + "");
                if (pb != null) {
                    {
                        // Messages count from one, so tile 0 is shown as 1 of numTiles.
                        pb.setMessage(new TextContent(String.format(TEXT[26],i + 1, numTiles)));
                    }
                }
            }
        }
         reportProgress(progress, false, 0,
                remaining * worstCasePercentStandard, TEXT[9]);
         if (laverProgress != null) laverProgress.setMessage(new TextContent(TEXT[2]));
        // Uses the static tileSize field, so 4 columns give 512. Sources no wider than minSize use
        // their own width, and anything under minSize is raised to it: with minSize 5000, a
        // 3000-wide source gives 5000, and a 6000-wide source with 4 columns gives 512, raised to
        // 5000.
        int panoWidth = this.tileSize * this.rowCount;
            if (fullDimension.width <= minSize) {
                // use the source width for small images
                panoWidth = fullDimension.width;
            }

        if (panoWidth < minSize)  panoWidth = minSize;

        // The scaled copy keeps the same 2:1 shape as the tiled image.
        int panoHeight = panoWidth/2;
        ProgressReporter2.cleanUp(true);
        log.info(TEXT[30]);

        // lowRes is taken from the possibly rescaled image before that reference is dropped.
        BufferedImage lowRes = ImageUtil.scale(image, panoWidth, panoHeight);
        log.info(TEXT[41]);

            // clean up
            image = null;
        ProgressReporter2.cleanUp(true);
        Runtime runTime = Runtime.getRuntime();
        runTime.freeMemory();
        runTime.gc();
        Log.LOGGER.debug(TEXT[45]);
        ProgressReporter2.cleanUp(true);

        // scaled copy saved next to the tiles
        BufferedImage hemi = ImageUtil.resample(lowRes, panoWidth, panoHeight, blendMode);
        // The thumbnail name comes from NameBuilder with the THUMBNAIL type and the extension from
        // sourceFile; the write format follows the resulting file name.
        String thumbPrefix = ExtensionFilter.forFile(sourceFile).filename( NameBuilder.build(FormatType.THUMBNAIL, name, true), true);
        File thumbsFile = tileDir.resolve(thumbPrefix).toFile();
        boolean b = ImageUtil.write(hemi, thumbsFile , ImageFormat.fromFile(thumbsFile));
        // Only whether the write succeeded is logged; a failed thumbnail does not change the
        // return value.
        log.info(TEXT[3] + b);

        String theName = "";
        // The matrix is built from the view axes and centre whichever branch stores it.
        Matrix4 m = Clock.toMatrix(viewX, viewY, viewZ, viewCenter);
        if (this.project != null) {
            // Project branch: stores full and scaled sizes, layout and descriptive fields on the
            // project and its NameBuilder, then clears the dirty flag after all of them are set.
            this.project.setViewMatrix(m);
            // update dimension information
            NameBuilder nb = this.project.getNameBuilder();
            nb.setFullSize(fullDimension);
            nb.setImageSize(fullD2);
            nb.setDirName(name);
            nb.setRowCount(rowCount);
            nb.setOverlap(overlap);
            nb.setTilt(tilt);
            nb.setPinch(0);
            this.project.setTiled(true);
            nb.setTag(TEXT[8]);
            this.project.setMode(mode);
            this.project.setScale(scale);
            this.project.setMaxValue(maxValue);
            this.project.setComment(comment);
            this.project.setTitle(new UriType(title, Path.class));
            this.project.setCreated(created);
            this.project.setBaseName(getBaseName());
            this.project.getProperties().put(TEXT[39], TEXT[42]);
            this.project.setDirty(false);
        } else {
            // Without a project, the converted matrix and the same layout values go to
            // Encoder.write under the folder ArchiveFile.FOLDERS names for this renderer.
            Matrix4 mp = PointFactory.convert(m);
            Encoder.write(index, ColorProfileHelper.UHD,
                    root.resolve(ArchiveFile.FOLDERS.nameFor(getName(), false)), getName(),
                    mp, fullDimension, fullD2,
                    rowCount, overlap,
                    tilt, 0,  // pinch
                    true,
                    theName,
                    TEXT[11],
                    mode, scale, maxValue,
                    comment, title, quality, label, created, null, format, getBaseName(),
                    TileOrder.UNDEFINED, null);
        }

        // Counter mode sets the percent to the base plus 100.
        reportProgress(progress, true, this.progress, 100.0f, TEXT[33]);
        if (laverProgress != null) laverProgress.setMessage(new TextContent(TEXT[27]));
        return true;
    }

    /**
     * An alternative tiling method that uses an image already loaded in memory.
     * @return
     */
    public boolean generateFromImage() {
        // Same pipeline as generateTiles applied to sourceImage, with no progress reporting, no
        // split loading and no size check; false is returned only when sourceImage is null.
        BufferedImage image = sourceImage;
        if (image == null) return false;
        Dimension fullDimension =new Dimension(sourceImage.getWidth(), sourceImage.getHeight());
        if (project != null) project.getNameBuilder().setImageSize(fullDimension);
        Path root = getOutputDir();
        AppDirectories.create(root);
        // create output tiles subdir
        Path tileDir = root.resolve(TEXT[23]);
        AppDirectories.create(tileDir);
        int imageWidth = fullDimension.width;
        int imageHeight = fullDimension.height;
        // dimensions after scaling
        Dimension fullD2 = new Dimension(fullDimension);

        if (saveDebugPreview) {
            Log.LOGGER.debug(TEXT[7]);
            BufferedImage preview = ImageUtil.scale(image, previewSize, previewSize/2);
            Log.LOGGER.debug(TEXT[46]);
            boolean b = ImageUtil.write(preview, tileDir.resolve(name + suffix + source.getImageType().getExtension())
                    , ImageFormat.JPG);
            Log.LOGGER.debug(TEXT[3] + b);
            preview = null;
        }

        // the image is scaled to a whole number of tiles of (tileBase - 2 * overlap) pixels
        int tileSize = tileBase - 2 * overlap;
        // Same sizing rule as generateTiles: rows rounded down, width twice the row count in
        // tiles, height half the width.
        int rows = imageHeight / tileSize;
        this.rowCount = rows * 2;
        int scaledWidth = this.rowCount * tileSize;
        int scaledHeight = scaledWidth / 2;
        if (scaledWidth != imageWidth) {
            BufferedImage scaled = ImageUtil.scale(image, scaledWidth, scaledHeight);
            Log.LOGGER.debug(TEXT[47]);
            image = scaled;
            // clean up
            ProgressReporter2.cleanUp(true);
            Runtime runTime = Runtime.getRuntime();
            runTime.freeMemory();
            runTime.gc();
            Log.LOGGER.debug(TEXT[45]);
            ProgressReporter2.cleanUp(true);
            imageWidth = scaledWidth;
            imageHeight = scaledHeight;
            fullD2.setSize(imageWidth, imageHeight);
        }

        BufferedImage leftEdges, rightEdges;
        // As in generateTiles, tiles are written only when blendEdges is true.
        if (blendEdges) {
            leftEdges = overlap == 0 ? null: ImageUtil.crop(image, 0, 0, overlap, imageHeight);
            rightEdges = overlap == 0 ? null:ImageUtil.crop(image, imageWidth-1-overlap, 0, overlap, imageHeight);
            if (leftEdges != null) {
                leftEdges = ImageUtil.toRgb(leftEdges);
            }
            if (rightEdges != null) {
                rightEdges = ImageUtil.toRgb(rightEdges);
            }
            Log.LOGGER.debug(TEXT[31]);

            // Tiles are written in index order with no progress output.
            int numTiles = this.rowCount * rows;
            for (int i=0; i<numTiles; i++) {
                writeTile(image, overlap, this.rowCount, rows, i, tileDir, prefix, TEXT[23], getName(), leftEdges, rightEdges);
            }
        }


        // Same thumbnail width rule as generateTiles, so the result is at least minSize.
        int panoWidth = this.tileSize * this.rowCount;
            if (fullDimension.width <= minSize) {
                // use the source width for small images
                panoWidth = fullDimension.width;
            }

        if (panoWidth < minSize)  panoWidth = minSize;

        int panoHeight = panoWidth/2;
        ProgressReporter2.cleanUp(true);
        BufferedImage lowRes = ImageUtil.scale(image, panoWidth, panoHeight);
        // clean up
        image = null;
        ProgressReporter2.cleanUp(true);
        Runtime runTime = Runtime.getRuntime();
        runTime.freeMemory();
        runTime.gc();
        Log.LOGGER.debug(TEXT[45]);
        ProgressReporter2.cleanUp(true);

        // scaled copy saved next to the tiles
        BufferedImage hemi = ImageUtil.resample(lowRes, panoWidth, panoHeight, blendMode);
        String thumbPrefix = ExtensionFilter.forFile(sourceFile).filename( NameBuilder.build(FormatType.THUMBNAIL, name, true), true);
        File thumbsFile = tileDir.resolve(thumbPrefix).toFile();
        boolean b = ImageUtil.write(hemi, thumbsFile , ImageFormat.fromFile(thumbsFile));
        log.info(TEXT[3] + b);

        String theName = "";
        Matrix4 m = Clock.toMatrix(viewX, viewY, viewZ, viewCenter);
        // Stores the same metadata as generateTiles, but with its own TEXT entries for the tag and
        // property.
        if (this.project != null) {
            this.project.setViewMatrix(m);
            // update dimension information
            NameBuilder nb = this.project.getNameBuilder();
            nb.setFullSize(fullDimension);
            nb.setImageSize(fullD2);
            nb.setDirName(name);
            nb.setRowCount(rowCount);
            nb.setOverlap(overlap);
            nb.setTilt(tilt);
            nb.setPinch(0);
            this.project.setTiled(true);
            nb.setTag(TEXT[11]);
            this.project.setMode(mode);
            this.project.setScale(scale);
            this.project.setMaxValue(maxValue);
            this.project.setComment(comment);
            this.project.setTitle(new UriType(title, Path.class));
            this.project.setCreated(created);
            this.project.setBaseName(getBaseName());
            this.project.getProperties().put(TEXT[24], TEXT[34]);
            this.project.setDirty(false);
        } else {
            Matrix4 mp = PointFactory.convert(m);
            Encoder.write(index, ColorProfileHelper.UHD,
                    root.resolve(ArchiveFile.FOLDERS.nameFor(getName(), false)), getName(),
                    mp, fullDimension, fullD2,
                    rowCount, overlap,
                    tilt, 0,  // pinch
                    true,
                    theName,
                    TEXT[11],
                    mode, scale, maxValue,
                    comment, title, quality, label, created, null, format, getBaseName(),
                    TileOrder.UNDEFINED, null);
        }
        return true;
    }

    /**
     * Load the whole source image.
     *
     * @param worstCase progress share of reading
     * @param cb not used
     * @return the image or null on error
     */
    public BufferedImage loadImage(Element2 progress, float worstCase, BufferedImage cb) {
        BufferedImage image;

        try {
            // readRegion already catches its own errors and returns null; both a null result and
            // any exception reach the error log below.
            image = readRegion(progress, worstCase, null, false);
            if (image != null) {
                log.info(TEXT[20] + getBaseName());
                return image;
            }
        } catch (Exception ioException) {
            Log.LOGGER.error(Log.stackTrace(ioException));
        }
        // The cb argument is ignored.
        log.error(TEXT[13] + getBaseName());

        return null;
    }

    /**
     * Read the left and right halves of the source image separately and join them.
     *
     * @param work optional
     * @param areaPercent progress share of reading
     * @return joined image or null on error
     */
    @Deprecated 
    public BufferedImage loadSplitImage(Element2 work, final float areaPercent, Dimension fullDimension,  BufferedImage cb) {
        BufferedImage image;
        try {
            // use readRegion
            int w = fullDimension.width;
            int h = fullDimension.height;

            // The left half is rounded down and the right takes the rest, e.g. width 35001 splits
            // into 17500 and 17501, so odd widths are covered exactly.
            int width = (int) (.5 * w);

            Rectangle area = new Rectangle(0, 0, width, h);
            Log.LOGGER.info(TEXT[37]);

            // Either half failing returns null before anything is joined.
            BufferedImage left = readRegion(work, areaPercent, area, false);
            if (left == null) {
                log.error(TEXT[53]);
                return null;
            }
            ProgressReporter2.cleanUp(true); // improve memory cleanup

            area = new Rectangle(width, 0, w - width, h);
            Log.LOGGER.debug(TEXT[17]);

            BufferedImage right = readRegion(work, areaPercent, area, false);
            if (right == null) {
                log.error(TEXT[4]);
                return null;
            }
            ProgressReporter2.cleanUp(true); // improve memory cleanup
            Log.LOGGER.debug(TEXT[16]);

            // The joined image is always TYPE_INT_RGB, which has no alpha channel.
            image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            ProgressReporter2.cleanUp(true); // improve memory cleanup
            Graphics2D g2 = image.createGraphics();
            // SRC compositing writes the source pixels directly instead of blending them with the
            // empty canvas.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 1.0f));
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            Log.LOGGER.debug(TEXT[32]);

            g2.drawImage(left, 0, 0, width, h, null);
            ProgressReporter2.cleanUp(true); // improve memory cleanup
            Log.LOGGER.debug(TEXT[12]);

            // The right half is drawn at x = width, so the halves meet without a gap or overlap.
            g2.drawImage(right, width, 0, w - width, h, null);
            ProgressReporter2.cleanUp(true); // improve memory cleanup
            g2.dispose();

            Log.LOGGER.debug(TEXT[1]);
            ProgressReporter2.cleanUp(true);
            // clean up
            left = null;
            // Both halves are released before collection is requested, leaving only the joined
            // image.
            right = null;

            Runtime runTime = Runtime.getRuntime();
            runTime.freeMemory();
            runTime.gc();
            Log.LOGGER.debug(TEXT[45]);
            ProgressReporter2.cleanUp(true);
            return image;
        } catch (Exception ioException) {
            // Any exception is logged with the base name only and yields null.
            log.error(TEXT[29] + getBaseName());

        }
        return null;
    }

    /**
     * Process and write one tile file.
     *
     * @param image scaled source image
     * @param overlap side overlap pixel count
     * @param rowCount number of tile columns in the image
     * @param numCols number of tile rows in the image
     * @param index base-0 tile index
     * @param rightLeftDir directory for the tiles
     * @param leftRight left-right identifier
     * @param subDir sub directory name
     * @param dstName tile name
     * @param leftEdges strip from the left border of the image
     * @param rightEdges strip from the right border of the image
     */
    public void writeTile(BufferedImage image, int overlap, int rowCount, int numCols, int index,
                          Path rightLeftDir, String leftRight, String subDir,
                          String dstName,
                          BufferedImage leftEdges, BufferedImage rightEdges) {

        // Edge tiles are rebuilt later with this type from the source image.
        int imageType = image.getType();
        // Derives the tile content size from the image width, so the caller must pass the scaled
        // image; 4096 wide with rowCount 4 gives 1024.
        int tileSize = image.getWidth()/rowCount;
        int rows = numCols;
        // the index runs right to left within a row, and rows run from the bottom up
         int rowIndex = index/rowCount;
        int colIndex = index - rowCount * rowIndex;

        int tileX = (rowCount - 1 - colIndex)*tileSize;
        int tileY = ((rows - 1) - rowIndex)*tileSize;
        // Tile side including the borrowed border on both sides.
        int tileBase = tileSize + 2*overlap;
        String flag = "";
        boolean sideEdge = false;
        boolean topEdge = false;
        Rectangle area = null;
        //: areas

        if (overlap != 0) {
            // Column rowCount-1 sits at x 0 and row rows-1 at y 0, so they do not reach left or
            // up; colIndex 0 and rowIndex 0 touch the right and bottom borders. Each branch
            // shrinks the crop by overlap on any side that would leave the image.
            if (colIndex == rowCount - 1) {
                sideEdge = true;
                flag = TEXT[49];
                if (rowIndex == rows - 1) {
                    area = new Rectangle(tileX,tileY,tileBase - overlap,tileBase);
                } else if (rowIndex == 0) {
                    area = new Rectangle(tileX,tileY - overlap,tileBase - overlap,tileBase - overlap);
                    topEdge = true;
                } else {
                    area = new Rectangle(tileX,tileY - overlap,tileBase - overlap,tileBase);
                }
            } else if (colIndex == 0) {
                sideEdge = true;
                flag = TEXT[50];
                if (rowIndex == rows - 1) {
                    area = new Rectangle(tileX - overlap,tileY,tileBase - overlap,tileBase);
                } else if (rowIndex == 0) {
                    area = new Rectangle(tileX - overlap,tileY - overlap,tileBase - overlap,tileBase - overlap);
                    topEdge = true;
                } else
                    area = new Rectangle(tileX - overlap, tileY - overlap,tileBase - overlap, tileBase);
            } else {
                if (rowIndex == rows - 1) {
                    area = new Rectangle(tileX - overlap,tileY,tileBase,tileBase);
                } else if (rowIndex == 0) {
                    area = new Rectangle(tileX - overlap,tileY - overlap,tileBase,tileBase - overlap);
                    topEdge = true;
                } else
                    area = new Rectangle(tileX - overlap, tileY - overlap, tileBase, tileBase);
            }
        } else {
            // no overlaps
            area = new Rectangle(tileX, tileY, tileBase, tileBase);
        }


        // The crop is converted to RGB and the unconverted crop is released.
        BufferedImage tile = ImageUtil.crop(image, area.x, area.y, area.width, area.height);
        BufferedImage rgb8 = ImageUtil.toRgb(tile);
        tile = null;
        BufferedImage resize = null;
        // Border tiles are copied into a full tileBase square so every tile file has the same
        // size, with the cropped part placed at xOffset.
        if (sideEdge || topEdge) {
            // create a larger size image and copy over
            Object rasterData = ImageUtil.rasterData(rgb8);
            resize = new BufferedImage(tileBase, tileBase, imageType);
            int xOffset = 0;
            if (flag.equals(TEXT[51])) {
                xOffset = overlap;
            }
            resize.getRaster().setDataElements(xOffset, 0, rgb8.getWidth(), rgb8.getHeight(), rasterData);
            // sourceY and thisHeight repeat the vertical extent of the crop, so the strip from the
            // opposite border lines up row for row with the tile.
            int sourceY = tileY - overlap;
            int thisHeight;
                if (rowIndex == rows - 1) {
                    sourceY = tileY;
                }
            if (rowIndex == 0) {
                thisHeight = tileBase - overlap;
            } else {
                thisHeight = tileBase;
            }
            // copy edge
            int destX = 0;
            BufferedImage edges = null;
            // The flag picks which border strip is used and where it goes, at x 0 or at tileBase -
            // overlap, so a tile cut at one side of the image is completed with pixels from the
            // other side.
            if (flag.equals(TEXT[51])) {
                // copy from rightEdges
                edges = ImageUtil.crop(rightEdges, 0, sourceY, overlap, thisHeight);
                destX = 0;
            } else if (flag.equals(TEXT[40])) {
                edges = ImageUtil.crop(leftEdges, 0, sourceY, overlap, thisHeight);
                destX = tileBase - overlap;
            }
            // When neither flag matches, no strip is copied and that part of the square keeps the
            // new image's initial pixels.
            if (edges != null) {
                Object remember = ImageUtil.rasterData(edges);
                resize.getRaster().setDataElements(destX, 0, overlap, thisHeight, remember);
            }
            rasterData = null;
        }
        if (resize != null) {
            rgb8 = resize;
        }
        // The file path is built from row and column indexes, prefix, subDir and name; tiles are
        // always JPEG and the write result is not checked.
        File tileFile = TileNames.tilePath(rowIndex, colIndex, rightLeftDir, leftRight, subDir, dstName,
                FormatType.TILE).toFile();
        ImageUtil.write(rgb8, tileFile, ImageFormat.JPG);
        resize = null;
        rgb8 = null;
    }

    /**
     * Counts calls for this renderer's lifetime; nothing here resets the count.
     */
    public void incrementCounter() {
        progressCount++;
        Log.LOGGER.info(TEXT[48] + progressCount);
    }

    /**
     * Splits table into entries: the first is firstLength characters long and each later one is
     * preceded by one character holding its length. Each character is XORed with key combined with
     * the position mask, each result is interned into out from slot count on, and the next free
     * slot is returned.
     */
    private static int decodeTable(String table, int firstLength, int key, String[] out, int count) {
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = table.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (key ^ keyMask(i)));
                i++;
            } while (i < chars.length);
            out[count++] = new String(chars).intern();
            pos += length;
            // Ends once the read position reaches the end of table right after an entry.
            if (pos >= table.length()) {
                return count;
            }
            // each following entry starts with its length
            length = table.charAt(pos);
            pos++;
        }
    }

    /**
     * Repeating sequence of seven fixed masks chosen by position modulo 7, so the pattern restarts
     * every seven characters within an entry.
     */
    private static int keyMask(int position) {
        switch (position % 7) {
            case 0:
                return 90;
            case 1:
                return 74;
            case 2:
                return 116;
            case 3:
                return 103;
            case 4:
                return 79;
            case 5:
                return 16;
            default:
                return 105;
        }
    }

}
