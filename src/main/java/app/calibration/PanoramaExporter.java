/*
 * Runs an external stitching tool as a child process and reports its result. runStitch first calls
 * isValid, then builds a command from resolveToolPath, the source directory, the project path and
 * the layout, adding option flags only when isEnabled is false, and hands it to ConsoleReader,
 * with the reporter receiving the output and exit code. exportPanorama wraps runExport in a
 * progress monitor; runExport prepares a work directory, picks an output path and layout for an
 * ArchiveFile and runs one exporter. The static block fills the strings table and toolDir before
 * any of these run.
 */
package app.calibration;

import java.io.StringWriter;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import annotations.NonNull;
import annotations.Nullable;
import patch.PatchManager;
import unnamed.ArchiveFile;
import unnamed.AppDirectories;
import unnamed.AppPaths;
import unnamed.ConflictPolicy;
import unnamed.ConsoleReader;
import unnamed.DebugSupport;
import unnamed.FormatType;
import unnamed.ImageFormat;
import unnamed.LogSink;
import unnamed.Messages;
import unnamed.ProgressMonitor;

/** 拼接导出器，调用外部程序执行拼接。 */
public class PanoramaExporter {
    /**
     * Set to true by the static block; isEnabled reads it to choose the IDE tool path and to
     * decide whether runStitch appends option flags.
     */
    private static final Boolean enabled;

    @NonNull public final Path sourceDir;
    @NonNull public final Path projectFile;
    @NonNull public final OutputLayout layout;

    /**
     * Option values are sent to the tool only inside runStitch's option block; isValid enforces
     * lower bounds on threadCount, tileSize, overlap, rows, columns and scale.
     */
    public boolean cropEnabled = true;
    public int threadCount = 16;
    public int tileSize = 8;
    public int overlap = 0;
    public int rows = 1;
    public int columns = 2;
    public float scale = 0.5f;
    public boolean verbose = true;
    public int quality = 1;
    public int sampleRate = 1;
    @NonNull public String extraArgs = "";
    @NonNull public final LogSink reporter;
    /**
     * Base directory used only for IDE runs; resolveToolPath resolves the chosen relative tool
     * file against it.
     */
    private static final Path toolDir;
    private static final String[] strings;

    static {
        String[] decoded = new String[35];
        int count = decodeBlock("", 3, 64, decoded, 0);
        decodeBlock("", 35, 39, decoded, count);
        strings = decoded;
        enabled = true;
        toolDir = Paths.get(strings[29], strings[7], strings[27], strings[11], strings[28]);
    }

    /** 解码由长度字符分隔的加密字符串块，依次写入 target，返回下一个写入位置。 */
    private static int decodeBlock(String block, int firstLength, int key, String[] target, int offset) {
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = block.substring(pos, pos + length).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
            }
            target[offset++] = new String(chars).intern();
            pos += length;
            if (pos >= block.length()) {
                return offset;
            }
            length = block.charAt(pos);
            pos++;
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0: return 67;
            case 1: return 11;
            case 2: return 25;
            case 3: return 9;
            case 4: return 89;
            case 5: return 18;
            default: return 66;
        }
    }

    /**
     * Inside an IDE run, picks one of two relative tool files under toolDir: the first when
     * enabled is set and the fallback flag is off, the second otherwise; outside an IDE the path
     * comes from the configured stitch tool path.
     */
    public static Path resolveToolPath() {
        boolean fallbackEnabled = CalibrationUtils.isFallbackEnabled();
        if (DebugSupport.isIdeRun()) {
            Path toolFile;
            if (isEnabled()) {
                toolFile = Paths.get(strings[9], strings[4], strings[12], strings[2], strings[26]);
                if (fallbackEnabled)
                    toolFile = Paths.get(strings[20], strings[13], strings[34], strings[31], strings[6]);
            } else {
                toolFile = Paths.get(strings[20], strings[13], strings[34], strings[31], strings[6]);
            }
            return toolDir.resolve(toolFile);
        }
        return Paths.get(AppPaths.getInstance().getStitchToolPath());
    }

    private static boolean isEnabled() { return enabled; }

    public PanoramaExporter(@NonNull Path source, @NonNull Path project, @Nullable OutputLayout outputLayout, @Nullable LogSink reporter) {
        this.sourceDir = Objects.requireNonNull(source);
        this.projectFile = Objects.requireNonNull(project);
        this.layout = outputLayout == null ? OutputLayout.FOLDER : outputLayout;
        // A null reporter is replaced by ConflictPolicy.DEFAULT so runStitch and isValid can
        // report without a null check.
        this.reporter = reporter == null ? ConflictPolicy.DEFAULT : reporter;
    }

    public PanoramaExporter(@NonNull Path source, @NonNull Path project, @Nullable OutputLayout outputLayout) {
        this(source, project, outputLayout, null);
    }

    public PanoramaExporter(@NonNull Path source, @NonNull Path project) {
        this(source, project, null);
    }

    /**
     * Returns -1 without starting a process when isValid fails, otherwise the tool's exit code;
     * the reporter is finished only on that second path.
     */
    public int runStitch() {
        if (!isValid()) {
            reporter.error(strings[10]);
            return -1;
        }

        List<String> cmd = new ArrayList<>();
        cmd.add(resolveToolPath().toString());
        cmd.add(sourceDir.toString());
        cmd.add(projectFile.toString());
        // Positional arguments come first: tool, source, project and the lowercased layout name,
        // e.g. SINGLE_IMAGE becomes single_image.
        cmd.add(layout.name().toLowerCase());

        if (!isEnabled()) {
            cmd.add(strings[19]);
            cmd.add(Boolean.toString(cropEnabled));
            cmd.add(strings[0]);
            cmd.add(Integer.toString(threadCount));
            cmd.add(strings[14]);
            cmd.add(Integer.toString(tileSize));
            cmd.add(strings[25]);
            cmd.add(Integer.toString(overlap));
            cmd.add(strings[3]);
            cmd.add(Integer.toString(rows));
            cmd.add(strings[16]);
            cmd.add(Integer.toString(columns));
            cmd.add(strings[5]);
            cmd.add(Float.toString(scale));
            cmd.add(strings[1]);
            cmd.add(Boolean.toString(verbose));
            // quality and sampleRate are sent only when changed from 1, e.g. quality 3 appends a
            // flag and "3".
            if (quality != 1) {
                cmd.add(strings[23]);
                cmd.add(Integer.toString(quality));
            }
            if (sampleRate != 1) {
                cmd.add(strings[17]);
                cmd.add(Integer.toString(sampleRate));
            }
            if (!extraArgs.isEmpty()) {
                // extraArgs goes in as one argument, not split on spaces.
                cmd.add(strings[18]);
                cmd.add(extraArgs);
            }
        }

        StringWriter output = new StringWriter(1000);
        // The tool runs with its own parent directory as working directory; its captured output is
        // logged as one message after it exits.
        int exitCode = ConsoleReader.run(output, resolveToolPath().getParent().toFile(), cmd.toArray(new String[0]));
        reporter.info(output.toString());
        reporter.info(strings[21] + exitCode);
        reporter.finish();
        return exitCode;
    }

    /**
     * File checks report which path is missing and stop at the first failure; the numeric checks
     * return false without a message.
     */
    public boolean isValid() {
        Path toolFile = resolveToolPath();
        if (!toolFile.toFile().exists()) {
            reporter.error(toolFile + strings[8]);
            return false;
        }
        if (!sourceDir.toFile().exists()) {
            reporter.error(sourceDir + strings[24]);
            return false;
        }
        if (!projectFile.toFile().exists()) {
            reporter.error(projectFile + strings[24]);
            return false;
        }
        if (layout == null) return false;
        if (threadCount < 1) return false;
        if (tileSize < 1) return false;
        // overlap is an int, so 0 passes and -1 fails; scale must be at least 0.05, so 0.04 is
        // rejected.
        if (overlap < 0.0f) return false;
        if (columns < 1) return false;
        if (scale < 0.05f) return false;
        if (rows < 1) return false;
        return true;
    }

    public static boolean exportPanorama(@NonNull ArchiveFile archive) {
        PatchManager mgr = PatchManager.getInstance();
        String title = Messages.get(strings[33], new Object[0]) + strings[32] + archive.getName();
        ProgressMonitor monitor = mgr.createProgress(title);
        monitor.setStatus(Messages.get(strings[22], new Object[0]));
        boolean success = runExport(archive, monitor);
        // The monitor is finished whether runExport succeeded or not.
        monitor.finish();
        return success;
    }

    public static boolean runExport(@NonNull ArchiveFile target, @Nullable ProgressMonitor monitor) {
        if (target.isInvalid()) {
            monitor.error(strings[15]);
            return false;
        }

        Path workDir;
        try {
            // A FileAlreadyExistsException from creating the work directory is reported to the
            // monitor and ends the export with false.
            workDir = AppDirectories.createWorkDirectory(target.getSourcePath(), 100.0f);
        } catch (FileAlreadyExistsException e) {
            monitor.reportException(e);
            return false;
        }

        Path outputPath = target.getExportPath();
        // Unstitched archives get a JPG file name, built from the metadata's FILE_NAME entry,
        // appended to the export path; stitched ones keep the export path and use the
        // STITCHED_UHD_FOLDER layout.
        if (!target.isStitched()) {
            String ext = target.getMetadata().getString(FormatType.FILE_NAME);
            outputPath = outputPath.resolve(ImageFormat.JPG.toFileName(ext, false));
        }

        OutputLayout exportLayout = target.isStitched() ? OutputLayout.STITCHED_UHD_FOLDER : OutputLayout.SINGLE_IMAGE;
        // The export path goes in as the source argument and the new work directory as the project
        // argument, and the monitor doubles as the exporter's reporter.
        PanoramaExporter exporter = new PanoramaExporter(outputPath, workDir, exportLayout, monitor);
        exporter.cropEnabled = true;

        // Any nonzero result, including -1 from failed validation, makes the export fail.
        if (exporter.runStitch() != 0) {
            monitor.error(strings[30]);
            return false;
        }
        return true;
    }
}
