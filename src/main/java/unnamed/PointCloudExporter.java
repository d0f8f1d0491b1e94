/*
 * Exports a data tree's dataset through a Codec-producing EncodingJob into an output directory,
 * after checking that the directory exists or can be made and that the disk has room. A
 * constructor validates the output, which also records the source tree, and then either builds a
 * derived job from the input job or prepares a given job. run() installs listeners, stamps the
 * start time, traverses the dataset with an ExportVisitor, processes pending levels one by one
 * while updating the job's progress, and releases the source. A static table of masked strings
 * supplies messages, file names and the default paths used by main.
 */
package unnamed;

import annotations.NonNull;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

public class PointCloudExporter {

    /**
     * Filled once by the static initializer at the end of the class; entries are addressed by
     * fixed position.
     */
    private static final String[] strings;
    
    protected static final Path defaultInputPath;
    protected static final Path defaultOutputPath;

    /**
     * Minimum disk space to reserve on output disk (otherwise abort with error).<br>
     * Fixed at 400 MiB.
     */
    protected static final long minimumFreeSpace = 400 * 1024 * 1024;

    /**
     * Set by validateOutput, which both constructors call first; every later step reads it.
     */
    protected DataTree source;
    /**
     * inputProject stays null unless the first constructor's input declares Codec as its result
     * type; project is the job that is written and reports progress.
     */
    protected EncodingJob<Codec> inputProject, project;
    protected Settings3 settings;

    protected DataOutputStream output;
    @Deprecated protected PrintWriter writer;

    private long startTime;

    /**
     * Rows times the per-step cost of the dataset root, computed in initProgress.
     */
    long totalWork = 0;

    /**
     * These defaults hold only until initProgress replaces them at the start of run.
     */
    Consumer<Float> progressListener = (f)->{};
    Consumer<String> logListener = Log.logger::debug;

    /**
     * True from initProgress until processAll ends, whatever its outcome; the status thread in
     * exportWithProgress polls it to stop.
     */
    private boolean running = false;

    public boolean isRunning () {
        return running;
    }

    public float getProgress () {
        return project.getProgressValue();
    }

    public long getStartTime () {
        return startTime;
    }

    public PointCloudExporter (

        EncodingJob<? extends DataTree> input, Path output

    ) throws IOException {
        
        // keep the input project only if it produces Codec results
        if (input.resultType == Codec.class) {
            inputProject = (EncodingJob<Codec>) input;
        }

        // Must run before createDerivedProject, because it sets source, whose nodes the derived
        // job's index is built from.
        validateOutput(input.getTree(), output);

        project = createDerivedProject(output, inputProject);
    }

    public PointCloudExporter (

        EncodingJob<Codec> project, DataTree tree

    ) throws IOException {
        // The output directory here is the job's own path.
        validateOutput(tree, project.getPath());
        this.project = project;
        this.project.prepare();
    }

    private void validateOutput (@NonNull DataTree tree, Path output) throws IOException {

        source = tree;
        Dataset dataset = source.getDataset();

        // Free space is read from the output path's root, before the directory is created.
        long availableSpace = output.getRoot().toFile().getFreeSpace();
        File dir = output.toFile();

        // mkdirs runs only when the path is missing; an existing plain file passes this branch and
        // fails the isDirectory check.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException(strings[0] + dir);
        } else if (!dir.isDirectory()) {
            throw new IllegalArgumentException(strings[4]);
        }

        // estimated output size plus the reserve must fit on the disk
        long maxPossibleSize = dataset.getRows() * dataset.getCols();

        // The estimate is rows × cols plus 1% plus the 400 MiB reserve (419,430,400 bytes): for
        // 1,000 × 2,000 the disk needs 2,020,000 + 419,430,400 = 421,450,400 bytes free.
        if (availableSpace < 1.01f * maxPossibleSize + minimumFreeSpace) {
            throw new IllegalArgumentException(strings[7]);
        }
    }


    private EncodingJob<Codec> createDerivedProject (Path output, EncodingJob<Codec> parent) {
        EncodingJob<Codec> derivedProject = new EncodingJob<Codec>(Codec.class, null, PointCloudFormat.FORMAT_POINT_CLOUD_DEFAULT, output, parent);

        // "import" settings from base/parent project
        derivedProject.include(parent.getOptions());
        derivedProject.include(parent.getRootTree());

        // init for preparing / encoding
        derivedProject.index = Transform.toIndex(source.getNodes(false));

        // Called after the index from the source nodes is assigned and before the root tree is
        // added with default encoder options.
        derivedProject.prepare();

        // init parameters
        derivedProject.addTree(derivedProject.getRootTree(), source.getSettingsRoot(), EncoderOptions.defaultOptions);

        return derivedProject;
    }

    public static void main(String[] args) {

        Path inputLocation = null;
        if (args.length >= 1) {
            inputLocation = Paths.get(args[0]);
        }
        // A missing or nonexistent first argument falls back to defaultInputPath.
        if (inputLocation == null || !inputLocation.toFile().exists()) {
            inputLocation = defaultInputPath;
        }

        File[] files = { inputLocation.resolve(PointCloudFormat.FORMAT_POINT_CLOUD_DEFAULT.getFileName()).toFile() };

        if (files.length == 0) {
            return;
        }

        Log.logger.info(inputLocation + strings[6]);

        Path outputLocation = null;

        if (args.length >= 2) {
            outputLocation = Paths.get(args[1]);
        }

        // A nonexistent output argument is replaced by the default rather than created; only the
        // chosen location is created if missing.
        if (outputLocation == null || !outputLocation.toFile().exists()) {
            outputLocation = defaultOutputPath;
        }

        Log.logger.info(strings[18] + outputLocation);

        if (!AppDirectories.createIfMissing(outputLocation, true)) {
            return;
        }

        ResultCollector collector = new ResultCollector();

        try
        {
            EncodingJob<Codec> batchJob = new EncodingJob<Codec>(Codec.class, inputLocation);
            batchJob.load();

            PointCloudExporter batchProcessor = new PointCloudExporter(batchJob, outputLocation);

            batchProcessor.run(collector, System.out::println);

        } catch (IOException ioe) {
            // Load and validation failures are logged, not rethrown, so main returns normally.
            Log.logger.error(Log.describe(ioe));
        }

    }

    public boolean runSilently () {
        // Null listeners become a no-op for progress and System.out for log lines, so messages
        // still print.
        return run(null, null);
    }

    public boolean run (Consumer<Float> progressListener, Consumer<String> logListener) {

        initProgress(progressListener, logListener);

        boolean success = processAll();

        // Released whether processing succeeded or not, since processAll catches its own
        // exceptions.
        source.release();

        return success;
    }

    private void initProgress (Consumer<Float> progressListener, Consumer<String> logListener) {
        Dataset dataset = source.getDataset();

        // For example 500 rows at a root step cost of 4 give a totalWork of 2,000.
        totalWork = dataset.getRows() * project.getStepCost(dataset.getRoot()).cost();

        if (progressListener == null) {
            progressListener = (f)->{};
        }

        this.progressListener = progressListener;

        if (logListener == null) {
            logListener = System.out::println;
        }

        this.logListener = logListener;

        // save start time for duration at finish
        startTime = System.currentTimeMillis();
        running = true;
    }

    private boolean exportWithProgress() {
        String[] status = CloudIndexer.getArgs();
        File indexFile = project.getPath().resolve(strings[12]).toFile();

        try {

            // write index file
            project.write(new FileOutputStream(indexFile), progressListener);

        } catch (IOException ioe) {
            Log.logger.error(Log.describe(ioe));
            // A failed index write returns before any traversal or status thread starts.
            return false;
        }

        try
        (
            ProgressVisitor visitor = new ProgressVisitor(this);
        )
        {
            // report progress once per second while running
            Thread statusThread = new Thread(()->{
                String[] status1 = CloudIndexer.getArgs();
                boolean abort = false;
                while (!abort) {
                    // ... check for completion
                    abort = !isRunning();

                    // transfer progress to output
                    project.setProgress(visitor.getValue());

                    // Each tick copies the visitor's value into the job and prints it with the
                    // elapsed time; the loop ends on the first tick after running turns false.
                    System.out.println(String.format(strings[8] + DateFormats.formatDuration(startTime), project.getProgressValue()));

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        Log.logger.debug(Log.describe(ie));
                    }
                }
            });

            statusThread.start();

            source.getDataset().traverse(TraversalOrder.LEVEL_BY_LEVEL, visitor);

            // Clearing running lets the status thread leave its loop within about one second.
            running = false;

            project.setProgress(visitor.getValue());

            String duration = DateFormats.formatDuration(startTime);

            System.out.println(strings[13]);
            Log.logger.info(strings[17] + duration);

            System.out.println(strings[3]);
            System.out.println(strings[19]);

            source.getDataset().traverse(TraversalOrder.LEVEL_BY_LEVEL, visitor);

        } catch (IOException ioe) {
            Log.logger.error(Log.describe(ioe));
        }

        return true;
    }

    private boolean processAll() {

        String[] status = CloudIndexer.getArgs();
        boolean success = false;

        try (
            ExportVisitor processor = new ExportVisitor(this);
        ) {
            // Reset first so counters from an earlier run do not carry into this one.
            project.reset();

            // traverse current result tree
            DataTree sp;

            // An inline job traverses the source tree itself; otherwise the job's own result tree
            // is traversed.
            if (project.isInline()) {
                sp = source;
            } else {
                sp = project.getTree();
            }

            sp.getDataset().traverse(TraversalOrder.DEPTH_FIRST, processor);

            // Without pending work nothing is finished or flushed and the method returns false.
            if (project.hasPending()) {

                // The level count reached during traversal becomes the number of levels to
                // process.
                project.total = project.current;

                logListener.accept(strings[5] + project.total + strings[10]);

                // After each level progress becomes (level + 1) / total × 100, so with 4 levels it
                // reads 25, 50, 75 and 100.
                for (short level = 0; level < project.total; level++) {
                    logListener.accept(strings[15] + (level + 1) + "" + project.total);

                    project.current = level;
                    processor.visitLevel(level);

                    // update progress
                    project.setProgress((level + 1f) / project.total * 100f);
                }

                // finish() and then flush() run only after every level has been visited.
                project.finish();

                project.flush();
                logListener.accept(strings[2]);

                // trace success for return value
                success = true;
            }

        } catch (Exception ex) {
            Log.logger.error(Log.describe(ex));
            success = false;
        } finally {
            // Cleared on success, failure or exception alike.
            running = false;
        }

        return success;
    }
    static {
        String[] decoded = new String[21];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int partLength = '"';
        int pos = -1;
        int key = 52;
        boolean lastBlock = false;

        // two blocks of length-prefixed entries, each XORed with a block key and a position mask
        while (true) {
            pos++;
            // Each entry is the next partLength characters; the character after an entry gives the
            // next entry's length.
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                // The mask cycles through seven constants by position within the entry and is
                // combined with the block key before the XOR.
                int mask = switch (index % 7) {
                    case 0 -> 0x48;
                    case 1 -> 0x55;
                    case 2 -> 0x5A;
                    case 3 -> 0x1A;
                    case 4 -> 0xF;
                    case 5 -> 0x50;
                    default -> 0x7E;
                };
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            // While data remains, read the next length and stay in the same block.
            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // After the first block, switch to the second with its own key and starting length;
            // lastBlock makes the end of that block stop the loop.
            data = "";
            dataLength = data.length();
            partLength = 'W';
            pos = -1;
            key = 0x2A;
            lastBlock = true;
        }
        strings = decoded;
        // The input default starts at a directory read from an environment variable named by a
        // table entry.
        defaultInputPath = Paths.get(
                System.getenv(strings[14]),
                strings[1],
                strings[11]);

        defaultOutputPath = Paths.get(strings[16], strings[20], strings[9]);
    }


}
