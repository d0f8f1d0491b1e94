/*
 * Loads a data tree from a directory given on the command line and reports on its structure
 * through a logger that writes to both the console and a log file beside the application. `main`
 * builds the analyzer, whose constructor sets up logging and loads the tree. It then runs
 * `countPerDepth`, which histograms sample depths across all datasets on a parallel stream, and
 * reports the total size, per-depth counts, datasets with samples at depth zero or beyond
 * `maxDepth`, and weight statistics from `computeStats`. The parallel workers share the `sizes`
 * map and the progress counter, and `nodeCount` is only valid after `countPerDepth` has run. All
 * message text and names come from the `strings` table filled once in the static initializer.
 */
package unnamed;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

public class TreeAnalyzer {

    private static final String une;

    /**
     * Stays null when the path is not a directory or loading fails; `hasTree` checks this before
     * any analysis runs.
     */
    private DataTree tree;
    /**
     * Taken from the load settings; in `countDepths`, samples deeper than this are counted as out
     * of range.
     */
    private short maxDepth;
    // filled from a parallel stream, so it has to be thread-safe
    private Map<Dataset, Long> sizes = new ConcurrentHashMap<>();
    /**
     * Set by `countPerDepth` to the number of datasets visited, and reported next to the size of
     * `sizes`.
     */
    private int nodeCount;
    private Logger logger;
    /**
     * Absolute location of the log file; it is built from `appDir` and `outputName` and reported
     * again at the end of `main`.
     */
    private Path outputPath;
    private static int[] flags;
    /**
     * Table of 35 entries built by the static block; the code reads its messages, logger name,
     * file suffix and default path from it by index.
     */
    private static final String[] strings;

    static {
        // Decodes consecutive chunks of the first source with key 84, then the second source with
        // chunk length 19 and key 3, and stores the results in order. The second pass is the last;
        // `lastPart` stops the loop after it.
        String[] decoded = new String[35];
        int count = 0;
        setFlags(null);
        String source = "";
        int length = "".length();
        int chunkLength = '\t';
        int key = 84;
        boolean lastPart = false;
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = dex(source.substring(pos, pos + chunkLength), key);
            // Skips past the chunk, so `pos` now points at the next chunk's length character.
            // `pos++` at the top of the loop then steps over that character.
            pos += chunkLength;
            if (pos < length) {
                // every further chunk is preceded by its length
                chunkLength = source.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            source = "";
            length = "".length();
            chunkLength = 19;
            key = 3;
            pos = -1;
            lastPart = true;
        }
        strings = decoded;
        une = strings[19];
    }

    public TreeAnalyzer(Path path) {
        // Clears the root logger's handlers so records from `logger` are not also printed by the
        // default console handler.
        removeHandlers(Logger.getLogger(""));
        logger = Logger.getLogger(strings[13]);
        int[] flags = getFlags();
        removeHandlers(logger);
        boolean needLoad = true;
        // A path that is not a directory skips loading, so `tree` stays null and `main` only
        // warns.
        if (!path.toFile().isDirectory()) {
            info(path + strings[18]);
            needLoad = false;
        }
        String effectiveOutputName = outputName(path);
        this.outputPath = appDir().resolve(effectiveOutputName + strings[17]).toAbsolutePath();
        // The console gets everything down to FINEST, including progress traces, while the file
        // handler below keeps FINE and above.
        ConsoleHandler ch = new ConsoleHandler();
        ch.setLevel(Level.FINEST);
        // The formatter receives a different line terminator depending on whether the program runs
        // inside an IDE.
        String referToPrevLine = DebugSupport.isIdeRun() ? "\n" : "\r";
        ch.setFormatter(new ConsoleFormatter(this, referToPrevLine));
        logger.addHandler(ch);
        logger.setLevel(Level.FINEST);
        info(strings[8], outputPath);
        try {
            FileHandler fhandler = new FileHandler(outputPath.toString());
            fhandler.setLevel(Level.FINE);
            fhandler.setFormatter(new FileFormatter(this));
            logger.addHandler(fhandler);
        } catch (SecurityException | IOException ex) {
            warn(strings[27]);
            warn(Log.stackTrace(ex));
        }
        if (needLoad) {
            EncodingJob<DataTree> job = new EncodingJob<>(DataTree.class, path);
            DataTree dataTree = null;
            try {
                dataTree = job.load();
            } catch (Exception ex) {
                warn(strings[3]);
                warn(Log.stackTrace(ex));
            }
            short maxDepth = job.settings.maxDepth;
            // A missing tree or a non-positive depth limit aborts setup here. When `flags` is
            // null, the method returns and `tree` is left unset.
            if (dataTree == null || maxDepth <= 0) {
                warn(strings[2] + path.toString() + strings[26]);
                if (flags == null) {
                    return;
                }
            }
            this.maxDepth = maxDepth;
            this.tree = dataTree;
        }
    }

    private void removeHandlers(Logger logger) {
        int[] flags = getFlags();
        // Loops over the array taken before any removal, so removing handlers does not shift the
        // indexes being read.
        Handler[] handlers = logger.getHandlers();
        int index = 0;
        // with flags set, the first handler is taken without a bounds check
        if (flags != null) {
            logger.removeHandler(handlers[index++]);
        }
        for (; index < handlers.length; index++) {
            logger.removeHandler(handlers[index]);
        }
    }

    private Path appDir() {
        try {
            // Resolves the directory holding the running jar or class folder. If the code source
            // URI is malformed, it falls back to a directory named by a system property.
            return Paths.get(TreeAnalyzer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
        } catch (URISyntaxException ex) {
            return Paths.get(System.getProperty(strings[0]));
        }
    }

    /**
     * Walks up from `path` and returns the first file name that matches none of three reserved
     * names. For example, if `c` in `a/b/c` matches one of them, the result is `b`.
     */
    private static String outputName(Path path) {
        String practicalFilename = "";
        do {
            practicalFilename = path.getFileName().toString();
            path = path.getParent();
        } while (strings[6].equals(practicalFilename) || strings[9].equals(practicalFilename) || practicalFilename.equals(strings[15]));
        return practicalFilename;
    }

    /**
     * The four log helpers pass `params` to `Logger.log`, so any `{0}`-style placeholders are
     * filled in by the handlers' formatters.
     */
    void warn(String message, Object... params) {
        logger.log(Level.WARNING, message, params);
    }

    void error(String message, Object... params) {
        logger.log(Level.SEVERE, message, params);
    }

    void trace(String message, Object... params) {
        logger.log(Level.FINEST, message, params);
    }

    void info(String message, Object... params) {
        logger.log(Level.INFO, message, params);
    }

    public static void main(String... args) {
        int[] flags = getFlags();
        String arg = "";
        // Only a single argument is used as the tree path. Any other argument count uses the
        // default path from the table.
        if (args.length == 1) {
            arg = args[0];
            if (flags != null) {
                arg = strings[12];
            }
        } else {
            arg = strings[12];
        }
        Path path = Paths.get(arg);
        TreeAnalyzer analyzer = new TreeAnalyzer(path);
        try {
            if (analyzer.hasTree()) {
                long start = System.currentTimeMillis();
                Map<Integer, Long> perDepth = analyzer.countPerDepth((count, total) -> {
                    // Logs progress every 100 datasets and on the last one. For example, count 200
                    // of 450 logs 44.44 percent.
                    if (count >= total || (count % 100) == 0) {
                        double value = 100.0 * count / total;
                        analyzer.trace(strings[5], value, count, total);
                    }
                });

                analyzer.info(strings[20], analyzer.totalSize(), Log.elapsed(start));
                analyzer.info(strings[28], perDepth.size());
                // Compares the number of distinct depths seen, not the deepest one, with
                // `maxDepth`. Depths 1 to 5 with a `maxDepth` of 5 give no message.
                if (perDepth.size() != analyzer.maxDepth) {
                    analyzer.info(strings[29] + analyzer.maxDepth);
                }
                if (perDepth.containsKey(0)) {
                    analyzer.info(strings[4] + perDepth.get(0) + strings[34]);
                }
                perDepth.entrySet().stream().sorted(Map.Entry.comparingByKey()).map(TreeAnalyzer::format).forEach(line -> analyzer.info(line));
                Map<Dataset, Long> sizes = analyzer.sizes;
                if (sizes.isEmpty() == false) {
                    analyzer.info(strings[1] + sizes.size() + strings[31] + analyzer.nodeCount);
                    // Each entry is the dataset name immediately followed by its out-of-range
                    // count, joined with a delimiter, prefix and suffix from the table.
                    String datasetSizes = sizes.entrySet().stream().map(entry -> entry.getKey().getName() + "" + entry.getValue()).collect(Collectors.joining(strings[30], strings[16], strings[21]));
                    analyzer.info(datasetSizes);
                }
                long[] stats = analyzer.computeStats();
                analyzer.info(strings[22], stats[0]);
                analyzer.info(strings[23], stats[1]);
                analyzer.info(strings[7], stats[2]);
                analyzer.info(strings[10]);
                if (flags != null) {
                    analyzer.warn(strings[11]);
                }
            } else {
                analyzer.warn(strings[11]);
            }
        } catch (Exception ex) {
            analyzer.warn(strings[24]);
            analyzer.warn(Log.stackTrace(ex));
        }
        // Logged before `closeHandlers`, because after that call no handler is left to write it.
        analyzer.info(strings[32], analyzer.outputPath.toString());
        analyzer.closeHandlers();
        ConsoleReader.awaitEnter(System.in, strings[14]);
        if (Checks.isEnabled() == false) {
            setFlags(new int[3]);
        }
    }

    /**
     * Closing each handler flushes and releases the log file as well as detaching it from
     * `logger`.
     */
    private void closeHandlers() {
        int[] flags = getFlags();
        Handler[] handlers = logger.getHandlers();
        int index = 0;
        // with flags set, the first handler is taken without a bounds check
        if (flags != null) {
            Handler first = handlers[index++];
            logger.removeHandler(first);
            first.close();
        }
        for (; index < handlers.length; index++) {
            Handler h = handlers[index];
            logger.removeHandler(h);
            h.close();
        }
    }

    private boolean hasTree() {
        return this.tree != null;
    }

    private long totalSize() {
        return this.tree.getDataset().getTotal();
    }

    private static String format(Map.Entry<Integer, Long> e) {
        return MessageFormat.format(strings[25], e.getKey(), e.getValue());
    }

    /**
     * Collects each node's value in visit order, sorts them, and returns the median, the mean and
     * the mean of the upper half, all truncated to `long`. With values 1, 2, 3, 8 and 9: the
     * median is index 2, which is 3; the mean 4.6 becomes 4; the upper half 3, 8 and 9 averages
     * 6.67, which becomes 6.
     */
    private long[] computeStats() {
        int nodeCount = (int) this.tree.getNodeCount();
        long[] weights = new long[nodeCount];
        AtomicInteger index = new AtomicInteger();
        AtomicLong total = new AtomicLong(0L);
        this.tree.getDataset().visit(ds -> {
            long value = ds.getValue();
            weights[index.getAndIncrement()] = value;
            total.addAndGet(value);
            return true;
        });
        Arrays.sort(weights);
        // For an even count this takes the upper middle element. For example, four values give
        // index 2.
        int medpos = nodeCount / 2;
        long median = weights[medpos];
        long average = (long) LongStream.of(weights).average().orElse(0);
        long averageOfTop50 = (long) LongStream.of(Arrays.copyOfRange(weights, nodeCount / 2, nodeCount)).average().orElse(0);
        return new long[]{median, average, averageOfTop50};
    }

    private Map<Integer, Long> countPerDepth(StepListener listener) {
        int total = (int) this.tree.getDataset().getCount();
        List<Dataset> datasets = new ArrayList<>(total);
        // Gathers the datasets into a list first, so the parallel stream below has a sized source
        // to split.
        this.tree.getDataset().visit(ds -> {
            datasets.add(ds);
            return true;
        });
        this.nodeCount = datasets.size();
        AtomicInteger counter = new AtomicInteger(0);
        // Used both as accumulator and combiner, since each step adds one depth map into another.
        // For example, {1:3, 2:5} plus {2:4} gives {1:3, 2:9}.
        BiConsumer<Map<Integer, Long>, Map<Integer, Long>> localMapConsumer = (result, local) -> {
            local.forEach((d, c) -> result.merge(d, c, (a, b) -> a + b));
        };
        Map<Integer, Long> summary = datasets.parallelStream().map(this::countDepths).map(getprogress -> {
            // The atomic counter gives each finished dataset a distinct count. The listener is
            // called from worker threads, possibly at the same time.
            int count = counter.incrementAndGet();
            listener.onProgress(count, total);
            return getprogress;
        }).collect(HashMap::new, localMapConsumer, localMapConsumer);
        return summary;
    }

    /**
     * Returns one dataset's sample counts per depth and records in `sizes` how many of them are at
     * depth 0 or above `maxDepth`. For example, {0:2, 1:10, 7:3} with `maxDepth` 5 stores 5.
     */
    private Map<Integer, Long> countDepths(Dataset d) {
        try {
            d.prepare();
            Map<Integer, Long> sigrop = d.walk(1, false).collect(Collectors.groupingBy(Sample::depthOf, Collectors.counting()));
            long nationalChamp = sigrop.entrySet().stream().filter(entry -> entry.getKey() > this.maxDepth || entry.getKey() == 0).mapToLong(Map.Entry::getValue).sum();
            if (nationalChamp > 0) {
                this.sizes.put(d, nationalChamp);
            }
            return sigrop;
        } catch (Exception ex) {
            info(strings[33] + d.getName());
            error(Log.stackTrace(ex));
            return new HashMap<>();
        } finally {
            // Runs on both success and failure, so every prepared dataset is finished.
            d.finish(true);
        }
    }

    /**
     * XORs each character with `key ^ salt`, where the salt cycles through seven values by
     * position, and interns the result. With key 84, position 0 uses 84 ^ 34 = 118, and position 7
     * uses the same salt again.
     */
    static String dex(String chunk, int key) {
        char[] letters = chunk.toCharArray();
        int i = 0;
        // the first character is decoded before the length is checked
        do {
            int salt;
            switch (i % 7) {
                case 0:
                    salt = 34;
                    break;
                case 1:
                    salt = 120;
                    break;
                case 2:
                    salt = 2;
                    break;
                case 3:
                    salt = 63;
                    break;
                case 4:
                    salt = 13;
                    break;
                case 5:
                    salt = 54;
                    break;
                default:
                    salt = 57;
                    break;
            }
            letters[i] = (char) (letters[i] ^ (key ^ salt));
            i++;
        } while (i < letters.length);
        return new String(letters).intern();
    }

    /**
     * This static value is shared by every instance and read by the constructor, `removeHandlers`,
     * `closeHandlers` and `main`.
     */
    public static void setFlags(int[] flags) {
        TreeAnalyzer.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }
}
