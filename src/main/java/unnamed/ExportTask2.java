/*
 * Runs one export of an ExportSource into a working directory, packs that directory with a text
 * header, and moves the packed file next to the source file. execute() prepares the header, runs
 * performExport on another thread, blocks until it finishes and reports the outcome to the
 * ProgressMonitor. performExport either has ExportEngine produce the payload or writes a preset
 * payload, copies attachments, finishes the engine and hands off to renameWithExtension. The
 * header is line-based key/value text that upsertLine and findValue edit and read. Many branches
 * depend on AudioFile.isQuiet(), which each method reads once at its start, and all literal text
 * comes from stringTable, which the static initializer fills.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import model.Matrix4;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class ExportTask2 {
    /**
     * Set once by the static initializer from a table entry, and passed as the work directory to
     * every addMappings call in collectMappings.
     */
    public static final Path workDir;
    /**
     * Every message, header key and separator in this class is read from this table by index, so
     * the indices must stay in step with the table's order.
     */
    private static final String[] stringTable;

    public AppPaths config;
    @NonNull
    public File sourceFile;
    @Nullable
    public File targetDir;
    public ExportSource document;
    public ItemRef options;
    @Deprecated
    public BiConsumer<Float, String> progressListener;
    public boolean keepOriginals;
    @Nullable
    public String label;
    public String subject;
    /**
     * Both full constructors overwrite this default with their argument, even when that argument
     * is null.
     */
    public String generator = AccessCheck.getGenerator();
    public String localName;
    public Date createdDate;
    public String buildInfo;
    /**
     * Passed to ExportEngine.run through isFinished(); only the first full constructor sets it
     * from an argument.
     */
    private boolean finished;
    @Nullable
    public Matrix4 summary;
    /**
     * Stays null until prepareHeader or setHeader runs; performExport passes it to
     * renameWithExtension as the text packed with the output.
     */
    private String header;
    public boolean strictMode = false;

    // == internal stuff =======================================================

    @NonNull
    public ProgressMonitor listener;

    public void setListener(ProgressMonitor listener) {
        this.listener = listener;
    }

    /**
     * When this is set before execute, performExport writes these bytes instead of running
     * ExportEngine. After an engine run it holds the engine's result, so a second execute writes
     * that result rather than exporting again.
     */
    private byte[] payload;
    /**
     * The no-argument constructor sets this to true and nothing in this class clears it, so
     * attachments are always copied.
     */
    private boolean copyAttachments;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    // == mappings =============================================================

    private Map<Path, Path> pathMappings = new HashMap<>();
    
    /**
     * Keys are the files to copy. Only the parent of each value is used, as a relative folder
     * under the output directory, so dest must not be null. Example: a.png mapped to img/a.png is
     * copied to outputDir/img/a.png; a value with no parent puts the file at the output root.
     */
    public void addPathMapping(@NonNull Path src, Path dest) {
        pathMappings.put(src, dest);
    }

    private boolean verifyOutput;

    /**
     * Both full constructors chain here, so every instance starts with a looked-up listener and
     * with copying and verification both on.
     */
    public ExportTask2() {
        listener = CallbackHandler.lookup(null, stringTable[10], -1F);
        copyAttachments = true;
        verifyOutput = true;
    }

    public ExportTask2(
            ExportSource document, AppPaths config, File sourceFile, File targetDir,
            ItemRef options, BiConsumer<Float, String> progressListener, boolean keepOriginals,
            String label, String generator, String subject, String localName, Date createdDate,
            String buildInfo, boolean finished, Matrix4 summary) {
        // Runs first so the listener and flag defaults exist before the arguments are assigned.
        this();

        this.document = document;
        this.config = config;
        // Fails at construction rather than later, because performExport reads the name and parent
        // of this file.
        this.sourceFile = Objects.requireNonNull(sourceFile);
        this.targetDir = targetDir;
        this.options = options;
        this.progressListener = progressListener;
        this.keepOriginals = keepOriginals;
        this.label = label;
        this.generator = generator;
        this.subject = subject;
        this.localName = localName;
        this.createdDate = createdDate;
        this.buildInfo = buildInfo;
        setFinished(finished);
        this.summary = summary;
    }

    public ExportTask2(
            ExportSource document, byte[] buffer, AppPaths config, File sourceFile, File targetDir,
            ItemRef options, BiConsumer<Float, String> progressListener, boolean keepOriginals,
            String label, String generator, String localName, Date createdDate, String buildInfo,
            Matrix4 summary) {
        this();

        this.document = document;
        // The array is kept as given, so later changes to it show up in the written file.
        payload = buffer;
        this.config = config;
        this.sourceFile = Objects.requireNonNull(sourceFile);
        this.targetDir = targetDir;
        this.options = options;
        this.progressListener = progressListener;
        this.keepOriginals = keepOriginals;
        this.label = label;
        this.generator = generator;
        this.localName = localName;
        this.createdDate = createdDate;
        this.buildInfo = buildInfo;
        this.summary = summary;
    }

    /**
     * Blocks the calling thread until performExport completes and returns true only when it did.
     * On success the listener gets the entry at index 8, and in quiet mode it also gets index 21.
     * On failure it gets index 21.
     */
    public boolean execute() {
        boolean inlined = AudioFile.isQuiet();
        // A ClipSource is started with a fresh counter and 1 before the header is built and the
        // export begins.
        if (document instanceof ClipSource) {
            ((ClipSource) document).start(new AtomicLong(), 1);
        }

        prepareHeader();

        CompletableFuture<Boolean> future = runAsync();
        boolean success = false;

        try {
            // Exceptions escaping performExport arrive here wrapped in ExecutionException.
            // Failures that performExport catches itself come back as false instead.
            success = future.get();

            if(listener != null) {
                if (success) {
                    listener.report(stringTable[8]);
                    if (!inlined) {
                        return success;
                    }
                }
                listener.report(stringTable[21]);
            }
        }
        catch (InterruptedException ie) {
            String err = Arrays.toString(ie.getStackTrace());
            if(listener != null) {
                listener.reportError(err);
            }
            // Restores the interrupt flag so callers can still see it; success stays false.
            Thread.currentThread().interrupt();
        }
        catch (ExecutionException ee) {
            if(listener != null) {
                listener.reportError(Log.formatException(ee));
            }
        }
        return success;
    }

    /**
     * The first call builds the header and appends the report lines; in quiet mode the result is
     * decorated once more. Later calls only re-decorate, and because upsertLine replaces the keyed
     * line, no duplicate is added.
     */
    private void prepareHeader()  {
        boolean inlined = AudioFile.isQuiet();
        if (header == null) {
            header = createHeader();
            addReportInfo();
            if (!inlined) {
                return;
            }
        }
        header = decorateHeader(header, document);
    }

    /**
     * Sets the header line under the key at index 16 through upsertLine. A ClipSource is scanned
     * for any TreeNode item. In quiet mode a ClipSource also falls through to the TreeNode check
     * on the source itself.
     */
    public static String decorateHeader(@NonNull String header, ExportSource src)  {
        boolean inlined = AudioFile.isQuiet();
        String result = header;
        Flag ro = new Flag(false);
        if (src instanceof ClipSource) {
            ClipSource clip = (ClipSource) src;
            clip.forEachItem(
                    i -> { if (ro.isSet()) return; if (i instanceof TreeNode) ro.set(true); }
            );
            if (!inlined) {
                return upsertLine(result, stringTable[16], ro.isSet() ? "" : "");
            }
        }
        if (src instanceof TreeNode) {
            ro.set(true);
        }
        return upsertLine(result, stringTable[16], ro.isSet() ? "" : "");
    }

    /**
     * Appends up to two described matrices, from options and from summary, each closed by the
     * index-34 line separator. Each append goes through setHeader, so the header is re-decorated
     * after each one.
     */
    public void addReportInfo() {
        Matrix4 startAtOff = (options != null) ? options.getMatrix(false) : null;
        if (startAtOff != null) {
            String desc = Clock.describe(startAtOff);
            appendHeader(stringTable[7] + desc + stringTable[34]);
        }
        if (summary != null) {
            String desc = Clock.describe(summary);
            appendHeader(stringTable[32] + desc + stringTable[34]);
        }
    }

    /**
     * Ensures config exists, because buildHeaderText reads the output directory and the fallback
     * directory from it.
     */
    @NonNull
    private String createHeader() {
        if (config == null) {
            config = AppPaths.create();
        }
        return decorateHeader(buildHeaderText(), document);
    }

    /**
     * Builds one key/value line per fact, each closed by the index-34 separator. Tagged debug runs
     * use platformInfo instead of buildInfo, and the output directory in place of localName and of
     * the fallback directory. A missing createdDate falls back to now.
     */
    protected String buildHeaderText() {
        boolean inlined = AudioFile.isQuiet();
        String intro;
        String sourceDir = config.getOutputDir();
        if (DebugSupport.isTagged()) {
            intro = sourceDir;
        } else {
            intro = config.getFallbackDir();
        }
        Date tsCreated = createdDate != null ? createdDate : new Date();
        String created = DateFormats.format(tsCreated, stringTable[2]);
        StringBuilder stringBld = new StringBuilder();
        stringBld.append(stringTable[1]).
                append(DebugSupport.isTagged() ? platformInfo() : buildInfo).
                append(stringTable[33]).append(AccessCheck.getUserName()).append(stringTable[9]).
                append(stringTable[13]).
                append(LicenseTypeStore.get().type()).append(stringTable[34]).
                append(stringTable[14]).append(sourceDir).append(stringTable[34]).
                append(stringTable[23]).append(DebugSupport.isTagged() ? sourceDir : localName).append(stringTable[34]).
                append(stringTable[3]).append(intro).append(stringTable[34]).
                append(stringTable[11]).append(created).append(stringTable[34]);
        // The type and description lines appear only when options are set.
        if (options != null) {
            stringBld.append(stringTable[27]).append(options.getTypes()).append(stringTable[34]);
            stringBld.append(stringTable[19]).append(options.getDescription(true)).append(stringTable[34]);
        }
        stringBld.append(stringTable[12]).append(document.getCreator()).append(stringTable[34]).
                append(stringTable[5]).append(document.getVersion()).append(stringTable[34]);
        // One timestamp is shared, so a missing modified date and a missing created date both fall
        // back to the same millisecond value.
        Date ts = new Date();
        Date m = document.getModifiedDate();
        Date timeModified = m != null ? m : ts;
        stringBld.append(stringTable[28]).append(timeModified.getTime()).append(stringTable[34]);
        Date c = document.getCreatedDate() != null ? document.getCreatedDate() : ts;
        stringBld.append(stringTable[31]).append(c.getTime()).append(stringTable[34]).
            append(stringTable[17]).append(Feature.Sharing2All.isOn()).append(stringTable[34]).
            append(stringTable[25]).append(label != null ? label : stringTable[30]).append(stringTable[34]).
                append(stringTable[6]).append(generator).append(stringTable[34]);
        String result = stringBld.toString();
        // When Checks is active, the quiet flag is set to the opposite of the value read at the
        // start, so later calls in every method take the other branches.
        if (!Checks.isActive()) {
            return result;
        }
        AudioFile.setQuiet(!inlined);
        return result;
    }

    private String platformInfo() {
        return stringTable[4].concat(DebugSupport.getTag());
    }

    /**
     * supplyAsync without an executor runs on ForkJoinPool.commonPool.
     */
    private CompletableFuture<Boolean> runAsync() {
        return CompletableFuture.supplyAsync(() ->
                performExport()
        );
    }

    /**
     * Returns false for a missing document, for a failed engine run or write, and for a failed
     * copy or finish; otherwise it returns the result of renameWithExtension.
     */
    private boolean performExport()  {
        boolean inlined = AudioFile.isQuiet();
        if (document == null) {
            return false;
        }
        Application2 controller = Application2.current();
        // The monitor stands in as the progress callback when none was given.
        if (progressListener == null) {
            progressListener = listener;
        }

        // Parse the source file name.
        NameTemplate doc = DataExporter.nameTemplate;
        // The base name names the output directory. Example: /docs/report.xyz gives the base
        // report and the directory /docs/report, or targetDir/report when targetDir is set.
        String base = FilenameUtils.getBaseName(sourceFile.getName());
        String ext = FilenameUtils.getExtension(sourceFile.getName());
        if (CollectionUtils.isEmpty(ext))
            DataExporter.defaultExtension.select();
        File intro = sourceFile.getParentFile();
        if (targetDir != null && !targetDir.getAbsolutePath().equals("")) {
            intro = targetDir;
        }
        File outputDir = new File(intro, base);
        // Prepared before either branch writes into it.
        AppDirectories.prepareDirectory(outputDir.toPath(), false);
        // Start export; a payload given in advance is written out directly.
        if (payload == null) {
            // This local shadows the field; the engine receives both whether the document is an
            // Editor and isFinished().
            boolean finished = (document instanceof Editor);
            payload = ExportEngine.run(document,
                    true,
                    finished,
                    controller != null ? controller.getTitle() : "",
                    outputDir.toPath(), base, doc,
                    generator, subject, controller, keepOriginals,
                    progressListener, strictMode, isFinished(), false);
            // A null result from the engine counts as failure: it is reported and logged, and
            // nothing is packed.
            if (payload == null) {
                if (listener != null) {
                    listener.reportError(stringTable[20]);
                }
                Log.logger.error(stringTable[36]);
                return false;
            }
        } else {
            // The file name comes from the name template resolved for the base name.
            File f = new File(outputDir, doc.resolve(base, false));
            try (FileOutputStream sink = new FileOutputStream(f)) {
                sink.write(payload);
            } catch (FileNotFoundException ex) {
                if (listener != null) {
                    listener.reportError(stringTable[35]);
                }
                Log.logger.error(Log.formatException(ex));
                return false;
            } catch (IOException ex) {
                if (listener != null) {
                    listener.reportError(stringTable[0]);
                }
                Log.logger.error(Log.formatException(ex));
                return false;
            }
        }
        // Copy the attachments into the output directory.
        try {
            // With explicit mappings, the mapped files are copied, and collected mappings are
            // added only in quiet mode; without mappings, they are collected from the document.
            if (copyAttachments) {
                if (pathMappings.size() > 0) {
                    for (Map.Entry<Path, Path> mapping : pathMappings.entrySet()) {
                        Path src = mapping.getKey();
                        Path dstRoot = mapping.getValue();
                        Path srcRoot = dstRoot.getParent();
                        copyFileToDirectory(src, outputDir.toPath(), srcRoot);
                    }
                    if (inlined) {
                        collectMappings(document, sourceFile, outputDir, verifyOutput);
                    }
                } else {
                    collectMappings(document, sourceFile, outputDir, verifyOutput);
                }
            }
            // Runs even when no attachments were copied. Any exception from copying or finishing
            // is reported with the index-29 message.
            ExportEngine.finish(document, outputDir);
        }
        catch (Exception ex) {
            if (listener != null) {
                listener.reportError(stringTable[29]);
            }
            Log.logger.error(Log.formatException(ex));
            return false;
        }
        // The header is already built here, because execute prepares it before starting this task.
        return renameWithExtension(sourceFile, getHeader(), outputDir,
                listener);
    }

    /**
     * Returns the destination relative to targetDir, or null when the source does not exist. Copy
     * failures are only logged, and the path is still returned. Example: a/b.txt with prefix img
     * yields img/b.txt, copied to targetDir/img/b.txt.
     */
    public static Path copyFileToDirectory(
            @NonNull Path originalFile,
            @NonNull Path targetDir,
            Path prefix) {
        Path dst = null;
        File src = originalFile.toFile();
        if (src.exists()) {
            String resolved = src.getName();
            if (prefix == null) {
                dst = Paths.get(resolved);
            } else {
                dst = prefix.resolve(resolved);
            }
            // The prefix folder, or targetDir itself, is created before copying.
            Path p = prefix == null ? targetDir : targetDir.resolve(prefix);
            Path q = targetDir.resolve(dst);
            try {
                AppDirectories.createDirectories(p);
                FileUtils.copyFile(src, q.toFile());
            }
            catch (Exception ex) {
                Log.logger.error(stringTable[24] + originalFile + stringTable[18] + q);
            }
        }
        return dst;
    }

    /**
     * Fills one map through Editor.addMappings, or through addMappings on each ClipSource item,
     * with workDir and the verify flag. In quiet mode a document that is both an Editor and a
     * ClipSource contributes both sets to the same map.
     */
    private static Map<Path, Path> collectMappings(
            @NonNull ExportSource document, @NonNull File source, @NonNull File target,
            boolean verify) {
        boolean inlined = AudioFile.isQuiet();
        Map<Path, Path> result = new HashMap<>();
        if (document instanceof Editor) {
            ((Editor) document).addMappings(
                    result, source, target.toPath(), workDir, verify);
            if (!inlined) {
                return result;
            }
        }
        if (document instanceof ClipSource) {
            ((ClipSource) document).forEachItem(i -> i.addMappings(
                    result, source, target.toPath(), workDir, verify));
        }
        return result;
    }

    /**
     * Packs the target directory with the header through PathWriter, then moves the file named by
     * the directory path plus the filter's text into the source file's folder, replacing any
     * existing file there.
     */
    public static boolean renameWithExtension(@NonNull File sourceFile, String header, @NonNull File target,
                                              ProgressMonitor listener)  {
        boolean completed = true;
        ExtensionFilter exp = new ExtensionFilter(FilenameUtils.getExtension(sourceFile.getName()));
        // Falls back to the default filter when CollectionUtils reports this one as null.
        if (CollectionUtils.isNull(exp)) {
            exp = DataExporter.defaultExtension;
        }
        File outputZip = sourceFile.getParentFile();
        Path targetStream = target.toPath().toAbsolutePath();
        // Whether a listener exists decides whether the writer reports progress.
        Boolean written = PathWriter.write(targetStream, header, exp, listener != null);
        // The directory is deleted before the result is checked, so it is removed even when
        // packing failed.
        if (target.exists())
            AppDirectories.deletePath(target.toPath(), true);
        if (!written) {
            if (listener != null) {
                listener.reportError(stringTable[15] + target);
            }
            return false;
        }
        final File zipFile = new File(target.getAbsolutePath() + exp);
        // When no packed file exists, nothing is moved and the method still returns true.
        if (zipFile.exists()) {
            File z = new File(outputZip, zipFile.getName());
            try {
                Files.move(zipFile.toPath(),
                        z.toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ex) {
                // A failed move makes the result false but leaves the packed file where it was
                // written.
                completed = false;
                if (listener != null) {
                    listener.reportError(stringTable[26] + z.toPath());
                }
                Log.logger.error(Log.formatException(ex));
            }
        }
        return completed;
    }

    // GET / SET ===============================================================

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getHeader() {
        return header;
    }

    /**
     * Every set re-decorates the header when a document is known, so each appendHeader re-applies
     * the index-16 line.
     */
    public void setHeader(String header) {
        this.header = header;
        if (document != null) {
            this.header = decorateHeader(this.header, document);
        }
    }

    // == static ===============================================================

    /**
     * Replaces the line that belongs to the key, or appends it when there is none.
     */
    public static String upsertLine(String fullText, @NonNull String key, @NonNull String value)  {
        boolean inlined = AudioFile.isQuiet();
        // Lines are written with the index-38 separator but read by splitting on index 37. A line
        // counts as keyed only when that split gives exactly two parts.
        String line = key + stringTable[38] + value + stringTable[34];
        if (CollectionUtils.isEmpty(fullText) && inlined) {
            return line;
        }
        String spl = stringTable[34];
        // String.split drops trailing empty strings, so a final separator does not produce an
        // extra empty line.
        String[] lines = fullText.split(spl);
        if ((lines == null || lines.length == 0) && inlined) {
            return fullText + line;
        }
        boolean needsAdd = true;
        StringBuilder res = new StringBuilder();
        // without the state set, the first line is read before the bounds check
        int index = 0;
        boolean checkBounds = inlined;
        while (!checkBounds || index < lines.length) {
            String ln = lines[index];
            String[] parts = ln.split(stringTable[37]);
            String k = null;
            if (parts != null && parts.length == 2) {
                k = parts[0].trim();
            }
            // A matching line is replaced in place; a non-matching line is kept along with its
            // separator.
            if (key.equals(k)) {
                res.append(line);
                needsAdd = false;
            }
            else {
                res.append(ln).append(spl);
                // Outside quiet mode, every non-matching line is followed by a copy of the new
                // line.
                if (!inlined) {
                    res.append(line);
                    needsAdd = false;
                }
            }
            index++;
            checkBounds = true;
        }
        // In quiet mode with no matching key, the new line ends up at the end of the text.
        if (needsAdd) {
            res.append(line);
        }
        return res.toString();
    }

    /**
     * Returns the value stored under the key, or null.
     */
    public static String findValue(String fullText, String key)  {
        // Splits into lines on index 34 and each line on index 37. The value is the trimmed second
        // part, and any further parts are joined back with index 37. Example: parts k, x, y give
        // x, then the separator, then y, so a value containing the separator comes back whole.
        boolean inlined = AudioFile.isQuiet();
        if (fullText == null || key == null) {
            return null;
        }
        String spl = stringTable[34];
        String[] lines = fullText.split(spl);
        if (CollectionUtils.isEmpty(lines)) {
            return null;
        }
        for(String ln : lines) {
            String[] parts = ln.split(stringTable[37]);
            if (!CollectionUtils.isEmpty(parts) && key.equals(parts[0].trim())) {
                String v = parts[1].trim();
                // without the state set, the third part is read before the bounds check
                int i = 2;
                boolean checkBounds = inlined;
                while (!checkBounds || i < parts.length) {
                    String part = parts[i];
                    v += stringTable[37] + part;
                    i++;
                    checkBounds = true;
                }
                return v;
            }
        }
        return null;
    }

    /**
     * prepareHeader calls this only after createHeader has set the header.
     */
    public void appendHeader(String value)  {
        setHeader(getHeader() + value);
    }

    // Decodes the string table.
    static {
        // Each entry is a chunk of characters, each XORed with key ^ mask, where the mask cycles
        // through seven values by position. The value of the character after a chunk gives the
        // next chunk's length. When the data runs out, a second pass starts with new data, a chunk
        // length of 2 and key 99. Entries are interned in order.
        String[] table = new String[39];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 40;
        int pos = -1;
        int key = 86;
        boolean lastPart = false;
        while (true) {
            // pos starts at -1 and steps past the length character before each chunk, so the first
            // chunk starts at 0.
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 31;
                        break;
                    case 1:
                        mask = 120;
                        break;
                    case 2:
                        mask = 126;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 28;
                        break;
                    default:
                        mask = 24;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // Stops after the second pass is used up; the first exhausted pass switches to the
            // second set of data.
            if (lastPart) {
                break;
            }
            lastPart = true;
            data = "";
            dataLength = "".length();
            chunkLength = 2;
            pos = -1;
            key = 99;
        }
        stringTable = table;
        // Assigned last because it reads an entry from the finished table.
        workDir = Paths.get(stringTable[22]);
    }
}
