package unnamed;

import annotations.NonNull;

import app.storage.FileStore2;
import files.Ordering;
import files.PointFilter;

import model.Point2d2;
import model.Point32;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jogamp.vecmath.Point2f;

public class CloudIndexer {

    public ArrayList<CacheBlock> getBlocks() {
        return this.blocks;
    }

    private final static int CACHE_LIMIT_BYTES = 10 * 1024 * 1024;
    private final static int FLUSH_INTERVAL_MS = 10 * 1000; // 10 sec

    private final static float LOAD_THRESHOLD = 0.6f;

    static final int BLOCK_ITEMS = 100_000;
    public final static int DEFAULT_BLOCK_LIMIT = 500;
    public static final long PROGRESS_INTERVAL_MS = 3000;


    private final static List<Point2f> SAMPLE_POINTS;
    private static long writtenBytes;
    private static long queuedBytes;
    private static long rawBytes;
    private final NodeLookup lookup;
    private ArrayList<CacheBlock> blocks = new ArrayList<>();
    private Queue<CacheBlock> pendingBlocks = new ConcurrentLinkedDeque<>();

    private long startTime;
    private boolean running;
    protected EncodingJob<Codec> loader;
    private Codec result = null;
    private long scanCount;
    private long totalItems;
    private float progress = 0f;
    private float bytesProgress = 0f;
    private boolean busy = false;
    private ExecutorService sourceExecutor;
    private ExecutorService rootExecutor;
    private int blockLimit = DEFAULT_BLOCK_LIMIT;
    private ScanResult scanResult;
    private Throttle throttle;
    private int threadCount;
    private ExecutorService auxExecutor;
    private String status = "";
    private ExecutorService singleExecutor;

    public Queue<CacheBlock> getPendingBlocks() {
        return this.pendingBlocks;
    }

    public Queue<CacheBlock> getThrottleQueue() {
        if (throttle == null)
            return null;

        return throttle.queue();
    }


    private InputKind getInputKind() {
        return getSettings().inputKind;
    }


    public Throttle getThrottle() {
        return throttle;
    }

    public long getStartTime() {
        return startTime;
    }


    public Codec getResult() {
        return result;
    }

    public float getProgressPercent() {
        return 100 * progress;
    }

    public float getSizePercent() {
        return 100 * bytesProgress;
    }


    public EncodingJob<Codec> getLoader() {
        return loader;
    }

    public EncoderSettings getSettings() {
        if (loader == null)
            return null;

        return loader.settings;
    }


    public int getBlockLimit() {
        return blockLimit;
    }

    /** Time figures of a run: milliseconds since it started and a summary. */
    public record Stats(long elapsedMillis, String timing) {
    }

    public Stats stats() {
        return new Stats(DateFormats.millisSince(startTime), DateFormats.elapsed(startTime));
    }

    public boolean isBusy() {
        return busy;
    }


    public static void fillBlocks(List<CacheBlock> blocks, BlockSource s) {

        synchronized (blocks) {
            if (blocks == null)
                return;

            blocks.add(new CacheBlock("", ByteBuffer.allocateDirect(s.stride() * CloudIndexer.BLOCK_ITEMS), CloudIndexer.BLOCK_ITEMS));
        }
    }

    public static CacheBlock pollBlock(List<CacheBlock> blocks) {

        synchronized (blocks) {
            if (blocks == null || blocks.isEmpty())
                return null;

            return blocks.remove(0);
        }
    }

    public static void dropBlock(List<CacheBlock> blocks) {

        synchronized (blocks) {
            if (blocks == null || blocks.isEmpty())
                return;

            CacheBlock b = blocks.remove(0);

            b = null;
        }
    }

    public static void offerBlock(List<CacheBlock> blocks, int maxSize, CacheBlock block) {

        synchronized (blocks) {
            if (blocks == null || blocks.size() >= maxSize)
                return;

            block.reset();

            blocks.add(block);

        }
    }

    public CloudIndexer(@NonNull EncoderSettings ham) {
        loader = new EncodingJob<>(Codec.class, null, ham);
        lookup = new NodeLookup(ham, false);
    }

    public CloudIndexer(EncodingJob<Codec> loader) {
        this.loader = loader;
        lookup = new NodeLookup(loader.settings, false);
    }

    int lookupId(String tag) {
        lookup.add(tag);

        return lookup.idOf(tag);
    }


    public static void main(String[] args) {
        double t0 = java.lang.System.currentTimeMillis();

        FileStore2.INSTANCE.init();

        InputStreamReader in = new java.io.InputStreamReader(System.in);
        BufferedReader buf = new BufferedReader(in);


        Path srcDir = null;

        while (srcDir == null) {
            System.out.println(strings[30]);
            String line = "";


            try {
                srcDir = Paths.get(buf.readLine());

                if (!srcDir.toFile().exists()) {
                    System.out.println(strings[28]);
                    srcDir = null;
                }

            } catch (InvalidPathException nPath) {
                System.out.println(strings[47]);
                srcDir = null;
            } catch (IOException iOex) {
                Log.logger.debug(Log.stackTrace(iOex));
            }

        }

        Path targetDir = null;

        while (targetDir == null) {

            System.out.println(strings[8]);

            String line = "";

            try {
                targetDir = Paths.get(buf.readLine());

                if (targetDir.toFile().exists() && targetDir.toFile().listFiles().length > 0) {
                    System.out.println(strings[44]);
                    targetDir = null;
                    continue;
                }

            } catch (InvalidPathException nPath) {
                System.out.println(strings[71]);
                targetDir = null;
                continue;
            } catch (IOException iOex) {
                Log.logger.debug(Log.stackTrace(iOex));
            }

        }


        EncoderSettings ham = new EncoderSettings();

        ham.sources = null;
        ham.outputDir = targetDir;
        ham.name = "";
        ham.sourceDir = srcDir;
        ham.origin = new Point2d2(0.0, 0.0);
        ham.setMaxLevel(50);
        ham.rotation = 0;
        ham.ordering = Ordering.DEFAULT;
        ham.pointFilter = PointFilter.octreeFilterPointQuality;


        ham.accuracy = 0.003f;
        ham.precision = 0.001f;


        ham.depthIncrement = 4;
        ham.radiusIncrement = 2;

        ham.minIncrement = 1;

        ham.overwrite = true;

        ham.maxAge = 200;


        ham.blockSize = 200;


        ham.coRegistered = true;
        ham.maxThreads = Math.max(1, Runtime.getRuntime().availableProcessors() - 2);
        ham.entryFilter = (entry) -> {

            return entry.index() != -1;
        };
        ham.inputKind = InputKind.LOCATORS;
        ham.startDate = new Date();

        parseArgs(ham, args);

        final CloudIndexer ph = new CloudIndexer(ham);


        TrackMetadata em = new TrackMetadata();

        Runnable r = () -> {
        };

        ScheduledFuture<?> progressTimer = Executors.newSingleThreadScheduledExecutor()
                .scheduleAtFixedRate(r, 10000, 100, TimeUnit.MILLISECONDS);

        CountDownLatch done = new CountDownLatch(1);

        ph.runIndexingAsync(em, System.out::println).thenAccept((ex) -> {

            done.countDown();

        });

        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        String elapsed = DateFormats.elapsed(Log.startTime);

        progressTimer.cancel(false);

        System.out.println(strings[65]);

        Log.logger.info(strings[74] + elapsed);
        System.out.printf(strings[21]);

        try {
            buf.read();
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }

        System.exit(0);
    }


    // Drains queued blocks into the pending cache; every 10 s, or whenever the queue runs dry,
    // entries are spilled in sorted order until the cache fits the limit again.
    private static boolean drainBlocks(final CountDownLatch done, Queue<CacheBlock> blocks, ArrayList<CacheBlock> idxBlocks, CloudIndexer indexer, AtomicBoolean gatherDone, EncoderSettings ham, EncodingJob<Codec> job, TrackMetadata tr, Consumer<String> q) {
        try {
            Map<Dataset, CacheEntry> pending = new HashMap<>();

            String logLocation = ham.outputDir.toString();


            long sinceFlush = java.lang.System.currentTimeMillis();
            long loadBytes = 0;
            int flushedSinceLast = 0;
            long pollT = 0;
            long writeT = 0;

            long nextFlush = FLUSH_INTERVAL_MS;

            final byte[] buf = new byte[BLOCK_ITEMS * ham.blockSource.stride()];

            while (!(gatherDone.get() && blocks.isEmpty())) {
                try {

                    long pollStart = System.nanoTime();

                    CacheBlock b = blocks.poll();

                    if (b == null)
                        continue;

                    if (b.first) {
                        String msg = (strings[45] + b.name);
                        appendLog(logLocation, strings[46], msg + "\n");
                        Log.logger.debug(msg + "\n");
                        q.accept(msg);
                        tr.markStarted(b.name);
                    }

                    pollT += java.lang.System.nanoTime() - pollStart;

                    long writeStart = System.nanoTime();

                    int written = b.drain(pending, buf);

                    if ((written + b.retainedBytes() != b.totalBytes())) {

                        System.out.println();
                    }
                    writeT += java.lang.System.nanoTime() - writeStart;

                    loadBytes += written;

                    flushedSinceLast++;
                    queuedBytes += b.retainedBytes();
                    rawBytes += b.totalBytes();

                    if (b.last) {
                        appendLog(logLocation, strings[61], strings[53] + b.name + "\n");
                        Log.logger.debug(strings[20] + b.name + "\n");
                        q.accept(strings[20] + b.name);
                    }
                    offerBlock(idxBlocks, indexer.getBlockLimit(), b);

                    long now = java.lang.System.currentTimeMillis();

                    if (!blocks.isEmpty() && now <= sinceFlush + nextFlush)
                        continue;

                    double rate = (now - sinceFlush) / 1000.0;
                    int writtenMB = (int) (loadBytes / (1024 * 1024));
                    flushedSinceLast = 0;
                    loadBytes = 0;
                    sinceFlush = now;

                    List<CacheEntry> targets = pending.values().stream().collect(Collectors.toList());

                    Collections.sort(targets);
                    Deque<CacheEntry> flush_targets = new ArrayDeque<>(targets);

                    long pendingTotalSize = targets.stream().mapToLong(CacheEntry::size).sum();

                    int flushedCount = 0;
                    long flushedBytes = 0;

                    while (pendingTotalSize > CACHE_LIMIT_BYTES) {
                        CacheEntry t = flush_targets.remove();

                        int entrySize = t.size();

                        loadBytes += entrySize;
                        writtenBytes += entrySize;

                        pendingTotalSize -= entrySize;

                        CacheBlock.flush(t.block(), null, t);

                        pending.remove(t.block(), t);

                        flushedCount++;
                        flushedBytes += entrySize;
                    }

                } catch (IOException ioex) {
                    Log.logger.error(strings[35]);
                    Log.logger.error(Log.stackTrace(ioex));
                } catch (Exception ex) {
                    Log.logger.error(strings[1]);
                    Log.logger.error(Log.stackTrace(ex));
                }
            }

            flushBlocks(blocks, ham, job, q, pending);

            return true;
        } catch (Throwable tctx) {
            Log.logger.error(strings[29]);
            Log.logger.error(Log.stackTrace(tctx));

            return false;
        } finally {
            done.countDown();
        }

    }

    private static void flushBlocks(Queue<CacheBlock> blocks, EncoderSettings ham, EncodingJob<Codec> job, Consumer<String> q, Map<Dataset, CacheEntry> pending) throws IOException, FileNotFoundException {
        long t = java.lang.System.currentTimeMillis();

        List<CacheEntry> targets = pending.values().stream().collect(Collectors.toList());

        long pendingTotalSize = targets.stream().mapToLong(CacheEntry::size).sum();

        Log.logger.debug(String.format(strings[39], pendingTotalSize, targets.size()));


        writeCodec(ham, job, targets);


        Duration elapsed = Duration.ofMillis(java.lang.System.currentTimeMillis() - t);
        Log.logger.debug(String.format(strings[76], elapsed.toString()));
        q.accept(String.format(strings[68], elapsed.toString()));

        Log.logger.debug(String.format(strings[69], writtenBytes));
        q.accept(String.format(strings[40], writtenBytes));


        Log.logger.debug(String.format(strings[0], writtenBytes / 20));
        q.accept(String.format(strings[96], writtenBytes / 20));


        Log.logger.debug(String.format(strings[41], blocks.size()));
        q.accept(String.format(strings[78], blocks.size()));
    }

    private static void writeIndexFiles(EncoderSettings ham, List<CacheEntry> targets) throws IOException, FileNotFoundException {
        Path dir = ham.outputDir;

        File datFile = dir.resolve(strings[23]).toFile();
        File idxFile = ham.outputDir.resolve(strings[67]).toFile();
        AppDirectories.ensureParent(idxFile);

        AppDirectories.ensureParent(datFile);
        try (
                PrintWriter idx = new PrintWriter(new BufferedOutputStream(new FileOutputStream(datFile)));
                BufferedOutputStream _bos = new BufferedOutputStream(new FileOutputStream(idxFile));
        ) {


            long offset = 0;

            for (CacheEntry cacheEntry : targets) {

                int sz = cacheEntry.size();
                writtenBytes += sz;

                Dataset b = cacheEntry.block();
                long age = b.age();

                if (b.file().exists() || age > ham.maxAge) {
                    CacheBlock.flush(b, null, cacheEntry);
                    continue;
                }

                idx.printf(strings[33], b.key(), offset, sz);

                cacheEntry.writeTo(_bos);

                offset += sz;


            }

            _bos.flush();
        }

    }

    private static void writeCodec(EncoderSettings ham, EncodingJob<Codec> job, List<CacheEntry> targets) throws IOException, FileNotFoundException {
        File datFile = ham.outputDir.resolve(ham.blockSource.codecType().fileName()).toFile();

        AppDirectories.ensureParent(datFile);

        Log.logger.info(strings[7] + datFile);

        long bodyBuffersWritten;

        try (DataOutputStream o = new DataOutputStream(new FileOutputStream(datFile))) {


            ByteArrayOutputStream cpBaos = new ByteArrayOutputStream();

            job.writeMode = EncodingJob.SEPARATE_HEADER;


            HeaderInfo hdrInfo = CloudIndexer.writeHeader(targets, ham.maxAge, cpBaos);

            long hdrOffset = hdrInfo.offset;
            long cpsWritten = hdrInfo.count;

            job.headerEntries = (int) cpsWritten;
            job.headerBuffer = cpBaos;
            job.dataLength = hdrOffset;

            // writes the bodies of all entries that were not flushed while building the header
            job.bodyWriter = () -> {
                long dataOffset = 0;

                try {
                    for (CacheEntry cacheEntry : targets) {


                        int sz = cacheEntry.size();


                        Dataset b = cacheEntry.block();
                        long age = b.age();

                        if (b.file().exists() || age > ham.maxAge)
                            continue;


                        cacheEntry.writeTo(o);
                        dataOffset += sz;


                    }


                } catch (IOException ioException) {
                    Log.logger.debug(Log.stackTrace(ioException));
                }

                return dataOffset;

            };

            job.prepareWrite();

            bodyBuffersWritten = job.write(o, (context) -> {
            });


            Log.logger.info(strings[80] + bodyBuffersWritten + strings[95]);

        }

        long outSize = datFile.length();
        if (bodyBuffersWritten != outSize) {
            if (outSize > job.settings.sizeLimit)
                Log.logger.error(strings[66] + bodyBuffersWritten + strings[86] + outSize + strings[19]);
            else
                Log.logger.error(strings[73] + bodyBuffersWritten + strings[56] + outSize + strings[92]);
        }
    }

    public static void appendLog(String dir, String type, String msg) {
        try {
            BufferedWriter output = new BufferedWriter(new FileWriter(dir + "" + type + strings[91], true));
            output.append(msg);
            output.close();
        } catch (Exception e) {

            Log.logger.debug(Log.stackTrace(e));
        }
    }

    private static HeaderInfo writeHeader(List<CacheEntry> entries, long timeCutoff, ByteArrayOutputStream cpBaos) throws IOException {
        long offset = 0;
        int sz = 0;

        final DataOutputStream channelDataOut = new DataOutputStream(cpBaos);
        int cpWritten = 0;


        for (CacheEntry cacheEntry : entries) {

            sz = cacheEntry.size();

            writtenBytes += sz;

            Dataset b = cacheEntry.block();
            long age = b.age();

            if (b.file().exists() || age > timeCutoff) {
                CacheBlock.flush(b, null, cacheEntry);
                continue;
            }


            long cp = b.id();
            channelDataOut.writeLong(cp);
            channelDataOut.writeInt((int) offset);
            channelDataOut.writeInt(sz);

            offset += sz;

            cpWritten++;


        }
        return new HeaderInfo(offset, cpWritten);
    }

    public CompletableFuture<ScanResult> scanAsync() {
        return CompletableFuture.supplyAsync(() -> this.scan());
    }


    private ScanResult scan() {

        InputKind t = getInputKind();

        List<InputSource> points = t.listSources(this, this.getSettings());

        if (points.isEmpty())
            return new ScanResult(null, null);

        Path commonCause = null;
        switch (t) {
            case PTS:
            case LOCATORS:
            case MULTI_SOURCE:
                commonCause = getSettings().sourceDir.getRoot();
                break;
            case E57:

                commonCause = getSettings().sources.get(0).file().toPath().getRoot();
                break;
        }


        return new ScanResult(points, commonCause);

    }


    public void reserveBlocks(int blocks, int action) {
        for (int i = 0; i < blocks; i++) {
            if (action == 0)
                CloudIndexer.dropBlock(this.blocks);
            else
                CloudIndexer.fillBlocks(this.blocks, this.getSettings().blockSource);
        }

        if (action == 0)
            blockLimit -= blocks;
        else
            blockLimit += blocks;
    }


    private synchronized List<InputSource> prepareScan() {
        if (this.scanResult == null)
            this.scanResult = scan();

        List<InputSource> trackings = this.scanResult.sources;


        if (sourceExecutor == null) {


            Path srcCause = this.scanResult.root;
            Path targetCause = this.getSettings().outputDir.getRoot();


            sourceExecutor = ThreadPools.forPath(srcCause);
            rootExecutor = ThreadPools.forPath(targetCause);

            auxExecutor = ThreadPools.forPath(srcCause);

            singleExecutor = Executors.newSingleThreadExecutor();


            int reservedCores = ThreadPools.reservedThreads() + 1;


            int threads = Runtime.getRuntime().availableProcessors() - reservedCores;

            if (threads < 1) {
                Log.logger.warn(strings[34]);
                threads = 1;
            }

            if (threads > getSettings().maxThreads) {
                Log.logger.warn(String.format(strings[12], threads, reservedCores, getSettings().maxThreads, reservedCores));
                threads = getSettings().maxThreads;
            }

            threadCount = threads;
        }

        return trackings;
    }


    public CompletableFuture<Exception> runIndexingAsync(TrackMetadata meta, Consumer<String> q) {

        return CompletableFuture.completedFuture(meta).thenCombineAsync(CompletableFuture.completedFuture(q), this::runIndexing);

    }

    public Exception runIndexing(TrackMetadata meta, Consumer<String> q) {

        if (meta == null)
            return this.runIndexing(new TrackMetadata(), q);

        if (q == null)
            return runIndexing(meta, System.out::println);


        getSettings().log = q;

        loader.setTimestamp(getSettings().startDate.getTime());

        long t_0 = java.lang.System.currentTimeMillis();


        q.accept(strings[64]);

        q.accept(strings[27]);

        startTime = java.lang.System.currentTimeMillis();


        List<InputSource> trackings = this.prepareScan();


        if (CollectionUtils.isEmpty(trackings))
            return new IllegalArgumentException(strings[51]);


        this.scanCount = this.scanResult.pointCount;


        this.totalItems = this.scanCount;

        String srcTaxonomyName = this.getInputKind().name();

        q.accept(strings[48] + srcTaxonomyName);
        q.accept(strings[57] + this.totalItems);

        int srcFileCount = trackings.size();
        q.accept(strings[4] + srcFileCount);


        AtomicBoolean gatherDone = new AtomicBoolean(false);


        loader.prepare();

        long page = Runtime.getRuntime().maxMemory();


        final int cachedBlocks = DEFAULT_BLOCK_LIMIT;

        blockLimit = cachedBlocks;

        try {

            for (int i = 0; i < blockLimit; i++) {

                this.blocks.add(new CacheBlock("", ByteBuffer.allocateDirect(this.getSettings().blockSource.stride() * CloudIndexer.BLOCK_ITEMS), CloudIndexer.BLOCK_ITEMS));

            }
        } catch (Exception ex) {
            this.busy = false;
            Log.logger.debug(Log.stackTrace(ex));
            String msg = ex.getMessage();

            q.accept(strings[13] + msg);
            return ex;
        }


        Transform base;

        this.busy = true;

        q.accept(strings[62]);

        if (this.getInputKind().equals(InputKind.MULTI_SOURCE)) {

            List<Transform> baseLevels = this.getInputKind().transforms(trackings, this.getSettings());

            base = Transform.of(baseLevels);
        } else if (Transform.isStored(loader.settings.transformSource))
            base = Transform.of(loader.settings.transformSource);
        else {

            List<Transform> baseLevels = this.getInputKind().transforms(trackings, this.getSettings());

            base = Transform.of(baseLevels);
        }


        Point32 center = base.center();
        double licensePlateExtent = base.extent();

        final Transform transform = createTransform(center, licensePlateExtent, this.getSettings().blockSize, this.getSettings().accuracy);


        q.accept(strings[42] + transform);

        loader.transform = transform;


        rootExecutor.submit(() -> {
            try {

                TreeModel m = new TreeModel();

                m.put(strings[81], this.getSettings().sourceDir.getFileName());


                IndexWriter.write(transform, new FileOutputStream(loader.outputFile()), this.getSettings().blockSize, Layout.FLAT, this.getSettings(), m);

                lookup.load(this.getSettings().outputDir);

                int maxId = lookup.maxId();

                q.accept(strings[16] + maxId + strings[25]);

            } catch (java.io.IOException e) {
                this.busy = false;

                Log.logger.error(strings[85]);
                Log.logger.error(Log.stackTrace(e));

                q.accept(strings[26]);
            }
        });


        q.accept("");


        q.accept(strings[70]);


        try {


            result = new Codec(transform, this.getSettings());
            loader.include(result);

        } catch (Throwable e) {
            Log.logger.debug(Log.stackTrace(e));

            String msg = e.getMessage();

            q.accept(strings[13] + msg);

            this.busy = false;

            return new Exception(e);
        }


        CountDownLatch done = new CountDownLatch(2);


        ArrayDeque<InputSource> files = new ArrayDeque<>(trackings);


        Dataset b = result.root();

        try {


            if (!(b instanceof Dataset)) {
                String msg = strings[72];

                Log.logger.error(msg);
                q.accept(strings[13] + msg);

                this.busy = false;

                return new IllegalArgumentException(msg);
            }


            throttle = new Throttle(sourceExecutor, CloudIndexer.BLOCK_ITEMS, pendingBlocks, blocks, getSettings(), b);


            throttle.attach(meta, q);

            new Thread(() -> reportProgress(meta, q)).start();

            new Thread(() -> watchMemory(page, q)).start();


            Future<?> sf = throttle.start(files, this.totalItems, blockLimit, threadCount).thenApplyAsync((obj) -> {
                Log.logger.info(strings[3]);

                return true;
            }).exceptionally((t) -> {

                Log.logger.error(strings[58]);

                Log.logger.error(Log.stackTrace(t));

                Log.logger.error(strings[77]);

                q.accept(strings[14] + Log.stackTrace(t));

                return false;
            }).thenApplyAsync((val) -> {


                gatherDone.set(true);
                done.countDown();
                return val;
            });


            Consumer<Long> sizeConsumer = (bytesWritten) -> {
                float percent = ((float) (bytesWritten)) / (this.totalItems * this.getSettings().blockSource.stride());

            };


            Future<?> cachingJob = rootExecutor.submit(() -> {
                return drainBlocks(done, pendingBlocks, blocks, this, gatherDone, this.getSettings(), loader, meta, q);
            });


            done.await();

            boolean s = (boolean) sf.get();
            boolean cj = (boolean) cachingJob.get();

            if (!s) {
                String msg = strings[5];

                Log.logger.error(msg);
                q.accept(strings[13] + msg);
            }

            if (!cj) {
                String msg = strings[6];

                Log.logger.error(msg);
                q.accept(strings[13] + msg);
            }


        } catch (InterruptedException intrpt) {
            this.busy = false;

            Log.logger.error(strings[54]);

            Thread.currentThread().interrupt();


            return intrpt;
        } catch (ExecutionException execx) {
            this.busy = false;

            Log.logger.error(strings[82]);

            Log.logger.error(Log.stackTrace(execx));


            return execx;
        } catch (Throwable isctx) {
            this.busy = false;

            Log.logger.error(strings[87]);

            Log.logger.error(Log.stackTrace(isctx));


            return new Exception(isctx);
        }

        progress = throttle.progress();

        bytesProgress = (float) (writtenBytes + queuedBytes) / (this.totalItems * this.getSettings().blockSource.stride());

        java.lang.System.out.println(strings[52]);

        Log.logger.debug(String.format(strings[38], (java.lang.System.currentTimeMillis() - t_0) / 1000.0));


        q.accept(String.format(strings[59], (java.lang.System.currentTimeMillis() - t_0) / 1000.0));


        Log.logger.debug(String.format(strings[17], this.totalItems));
        q.accept(String.format(strings[36], this.totalItems));

        saveCodec(result, loader.outputFile());


        loader.finish();


        loader.commit();

        this.busy = false;


        String elapsed = DateFormats.elapsed(startTime);
        Log.logger.info(strings[31] + elapsed);
        java.lang.System.out.println(strings[84]);


        java.lang.System.out.println(strings[50]);

        return throttle.error();
    }

    // Reports progress while indexing runs, until the throttle finishes or the thread is interrupted.
    private void reportProgress(TrackMetadata meta, Consumer<String> q) {
        Exception failure = null;

        while (failure == null && isBusy()) {
            if (!throttle.hasUpdate())
                continue;

            System.out.printf(strings[63]);

            progress = throttle.progress();
            totalItems = throttle.totalPoints();
            bytesProgress = (float) (writtenBytes + queuedBytes) / (totalItems * getSettings().blockSource.stride());

            meta.accept(progress, bytesProgress);

            int cached = blocks.size();
            int throttled = throttle.queue().size();
            int queued = pendingBlocks.size();
            String elapsed = DateFormats.elapsedCompact(startTime);

            q.accept(strings[18] + cached + strings[88] + throttled + strings[83] + queued + strings[32] + elapsed + "\r");

            System.out.printf(String.format(strings[55], 100 * progress, 100 * bytesProgress) + strings[9]);

            try {
                if (throttle.isDone()) {
                    failure = throttle.error();
                    continue;
                }

                Thread.sleep(1000);
            } catch (InterruptedException e) {
                failure = e;
            }
        }

        if (failure != null)
            q.accept(strings[13] + failure.getMessage());
    }

    // Polls while indexing runs; raises the low-memory flag below 5% free heap and clears it above 30%.
    private void watchMemory(long maxMemory, Consumer<String> q) {
        boolean active = true;

        while (active) {
            active = isBusy() && !throttle.isDone();

            Runtime runtime = Runtime.getRuntime();
            long free = runtime.freeMemory() + maxMemory - runtime.totalMemory();

            String elapsed = DateFormats.elapsed(getStartTime());

            if (free < maxMemory * 0.05 && !throttle.lowMemory) {
                String msg = String.format(strings[89], free);
                Log.logger.debug(msg + elapsed);
                appendLog(getSettings().outputDir.toString(), strings[79], msg + elapsed + "\n");
                q.accept(strings[75] + msg);
                throttle.lowMemory = true;
            }

            if (throttle.lowMemory && free > maxMemory * 0.3) {
                String msg = String.format(strings[15], free);
                appendLog(getSettings().outputDir.toString(), strings[24], msg + elapsed + "\n");
                Log.logger.debug(msg + elapsed + "\n");
                q.accept(strings[37] + msg);
                throttle.lowMemory = false;
            }
        }
    }

    private void saveCodec(Codec codec, File file) {
            try (PrintWriter writer = new PrintWriter(new BufferedOutputStream(new FileOutputStream(file, true)))) {

                codec.root().traverse(TraversalOrder.BREADTH_FIRST, node -> {

                    Dataset reader = node;

                    reader.key();
                    long id = reader.age();

                    return true;

                });

            } catch (IOException ioex) {
                Log.logger.error(strings[60]);
                Log.logger.error(Log.stackTrace(ioex));
            } catch (Throwable tctx) {
                Log.logger.error(strings[90]);
                Log.logger.error(Log.stackTrace(tctx));
            }
    }

    private Transform createTransform(Point32 center, double licensePlateExtent, int blocksize, double v) {
        double d = v * blocksize * Math.pow(2, levelFor(licensePlateExtent, blocksize, v));

        Transform transform = new Transform();

        transform.setCenter(center);
        transform.setHalfSize(d / 2);
        return transform;
    }

    private static int levelFor(double w, int n, double v) {

        return (int) Math.ceil(Math.log((w / n / v)) / Math.log(2));
    }

    private static void parseArgs(EncoderSettings ham, String[] args) {
        for (int i = 0; i < args.length; i++)

        {
            String arg = args[i];

            if (arg.equals(strings[93])) {

                try {
                    int blocks = Integer.parseInt(args[++i]);

                    ham.setMaxLevel(blocks);

                } catch (NumberFormatException ntfe) {
                    System.out.println(strings[2] + args[i]);
                }

            } else if (arg.equals(strings[22])) {
                ham.overwrite = !ham.overwrite;
            } else if (arg.equals(strings[11])) {

                try {
                    int blocks = Integer.parseInt(args[++i]);

                    ham.blockSize = blocks;

                } catch (NumberFormatException ntfe) {
                    System.out.println(strings[49] + args[i]);
                }

            } else if (arg.equals(strings[94])) {

                try {
                    ham.accuracy = Float.parseFloat(args[++i]);

                } catch (NumberFormatException ntfe) {
                    System.out.println(strings[43] + args[i]);
                }

            } else if (arg.equals(strings[10])) {
                ham.coRegistered = !ham.coRegistered;
            }
        }
    }

    private static final String[] strings;
    private static String[] args = null;

    public static void setArgs(String[] values) {
        args = values;
    }

    public static String[] getArgs() {
        return args;
    }

    // Decodes the string table and fills the sample points.
    static {

        String[] decryptTable = new String[97];
        int decryptIndex = 0;

        setArgs(null);

        String cipherData = "";
        int dataLength = "".length();
        char chunkLength = '\u0010';
        int index = -1;

        loop:
        while (true) {
            int xorSeed = 80;
            index++;
            String cipherText = cipherData.substring(index, index + chunkLength);
            int stage = -1;

            while (true) {
                char[] chars = cipherText.toCharArray();
                int k = 0;

                do {
                    int mask;
                    switch (k % 7) {
                        case 0:
                            mask = 46;
                            break;
                        case 1:
                            mask = 42;
                            break;
                        case 2:
                            mask = 119;
                            break;
                        case 3:
                            mask = 26;
                            break;
                        case 4:
                            mask = 100;
                            break;
                        case 5:
                            mask = 62;
                            break;
                        default:
                            mask = 94;
                            break;
                    }

                    chars[k] = (char) (chars[k] ^ (xorSeed ^ mask));
                    k++;
                } while (k < chars.length);

                String plain = new String(chars).intern();

                if (stage == 0) {
                    decryptTable[decryptIndex++] = plain;
                    if ((index += chunkLength) >= dataLength)
                        break loop;

                    chunkLength = cipherData.charAt(index);
                } else {
                    decryptTable[decryptIndex++] = plain;
                    if ((index += chunkLength) < dataLength) {
                        chunkLength = cipherData.charAt(index);
                        continue loop;
                    }

                    cipherData = "";
                    dataLength = "".length();
                    chunkLength = '\u0007';
                    index = -1;
                }

                xorSeed = 38;
                index++;
                cipherText = cipherData.substring(index, index + chunkLength);
                stage = 0;
            }
        }

        strings = decryptTable;

        SAMPLE_POINTS = new ArrayList<>();
        SAMPLE_POINTS.add(new Point2f(1, 3));
        SAMPLE_POINTS.add(new Point2f(0, 1));
        SAMPLE_POINTS.add(new Point2f(3, 5));

        float gap = 2;
        float max = 50;

        for (float i = 5; i < max; i += gap) {
            SAMPLE_POINTS.add(new Point2f(i, i + gap));
        }

        writtenBytes = 0;
        queuedBytes = 0;
        rawBytes = 0;

    }

}
