package unnamed;

import app.storage.EntryFilter;
import files.ScanResult;

import java.awt.image.BufferedImage;
import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.Logger;

class IndexTask {
    private ScanResult primaryCache;
    private ScanResult secondaryCache;
    private ScanResult tertiaryCache;
    private EntryFilter<BufferedImage> activeFilter;
    private boolean running;
    ArchiveFile job;

    private final EncoderSettings limits;
    private final ScanOptions stats;
    private final Semaphore permits;
    private final Consumer messageSink;
    private final AtomicInteger remaining;
    private final AtomicLong totalBytes;

    private final List inputs;

    private static final String[] MESSAGES;

    // Decodes the packed message texts: two sources of length-prefixed segments, each XOR-masked.
    static {
        String[] decoded = new String[24];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\b';
        int position = -1;
        int key = 4;
        boolean secondSource = false;

        while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;

            do {
                int mask;

                switch (index % 7) {
                    case 0:
                        mask = 98;
                        break;
                    case 1:
                        mask = 65;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    case 4:
                        mask = 70;
                        break;
                    case 5:
                        mask = 75;
                        break;
                    default:
                        mask = 124;
                        break;
                }

                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();
            position += segmentLength;

            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }

            if (secondSource) {
                break;
            }

            packed = "";
            packedLength = "".length();
            segmentLength = '\u000f';
            position = -1;
            key = 27;
            secondSource = true;
        }

        MESSAGES = decoded;
    }

    public IndexTask(ArchiveFile resource, EncoderSettings sizeSettings, ScanOptions initializer, Semaphore permits, Consumer messageConsumer, AtomicInteger queueLength, AtomicLong totalWorkload, List inputs) {
        this.limits = sizeSettings;
        this.stats = initializer;
        this.permits = permits;
        this.messageSink = messageConsumer;
        this.remaining = queueLength;
        this.totalBytes = totalWorkload;
        this.inputs = inputs;
        this.running = true;

        ImageSet images = resource.getImageSet();

        if (images == null) {
            AppLog.logger.error(MESSAGES[2] + resource.getName());

            return ;
        }

        this.primaryCache = images.getResult(FileKind.PRIMARY);
        this.secondaryCache = images.getResult(FileKind.SECONDARY);
        this.tertiaryCache = images.getResult(FileKind.TERTIARY);
        this.activeFilter = (file) -> this.running;
        this.job = resource;
    }

    public void runWithRetry() throws InterruptedException {
        permits.acquire();

        AppLog.logger.debug(MESSAGES[4] + job);

        messageSink.accept(MESSAGES[7] + job);

        job.addFilter(activeFilter);
        primaryCache.addFilter(activeFilter);
        tertiaryCache.addFilter(activeFilter);
        secondaryCache.addFilter(activeFilter);

        boolean success = false;

        // Retries until every available cache has loaded its image.
        while (!success) {
            try {
                if (primaryCache.isAvailable()) {
                    BufferedImage sample = primaryCache.loadImage();

                    if (sample == null) {
                        throw new ExecutionException(new OutOfMemoryError(MESSAGES[19]));
                    }
                }

                if (tertiaryCache.isAvailable()) {
                    BufferedImage sample = tertiaryCache.loadImage();

                    if (sample == null) {
                        throw new ExecutionException(new OutOfMemoryError(MESSAGES[17]));
                    }
                }

                if (secondaryCache.isAvailable()) {
                    BufferedImage sample = secondaryCache.loadImage();

                    if (sample == null) {
                        throw new ExecutionException(new OutOfMemoryError(MESSAGES[12]));
                    }
                }

                success = true;

                AppLog.logger.debug(MESSAGES[22] + job);
            } catch (ExecutionException | CompletionException e) {
                if (e.getCause() instanceof OutOfMemoryError) {
                    long before, after;

                    before = tertiaryCache.getMemorySize() + secondaryCache.getMemorySize() + primaryCache.getMemorySize();

                    tertiaryCache.removeFilter(activeFilter);
                    secondaryCache.removeFilter(activeFilter);
                    primaryCache.removeFilter(activeFilter);

                    tertiaryCache.flush();
                    secondaryCache.flush();
                    primaryCache.flush();

                    after = tertiaryCache.getMemorySize() + secondaryCache.getMemorySize() + primaryCache.getMemorySize();
                    int remaining = this.remaining.decrementAndGet();

                    AppLog.logger.debug(MESSAGES[9] + CollectionUtils.formatSize(before - after));

                    if (remaining > 0) {
                        AppLog.logger.debug(MESSAGES[13] + remaining + MESSAGES[18]);

                        messageSink.accept(MESSAGES[1] + remaining + MESSAGES[23]);

                        permits.release();
                        permits.acquire();
                    } else {
                        AppLog.logger.debug(MESSAGES[15]);

                        System.gc();

                        Thread.sleep(1000);
                    }
                }
            }
        }

        AppLog.logger.debug(MESSAGES[3] + job);
    }

    public List<Piece> process(List<Range> stack) {
        CopyOnWriteArrayList<Range> ranges = new CopyOnWriteArrayList<>(stack);

        AppLog.logger.debug(MESSAGES[16] + job);

        messageSink.accept(MESSAGES[11] + job);

        long start = System.currentTimeMillis();

        Stream<Piece> partitioned = ranges.stream()
                .map((all) -> {
                    int size = limits.getLimit(job.getFileType());

                    if (size <= 0) size = 132;

                    if (size <= all.getStart()) {
                        return null;
                    }

                    double w = Math.min(all.getEnd(), size);

                    return new Piece(job, stats, job.getImageSet(), all.getStart(), w, Piece.DEFAULT);
                }).filter(Objects::nonNull)
                .parallel();

        if (primaryCache.isAvailable() && tertiaryCache.isAvailable()) {
            partitioned = partitioned.peek((p) -> p.measure());
        } else {
            AppLog.logger.error(MESSAGES[0] + job.getName() + MESSAGES[20]);

            messageSink.accept(MESSAGES[8] + job.getName() + MESSAGES[5]);

            // Without the caches, spread a quarter of the source size evenly over the ranges.
            long baselineEstimate = (long) ((double) (job.getTotalSize(new FileKind[]{FileKind.SOURCE}) / 4) / ranges.size());

            messageSink.accept(MESSAGES[21] + baselineEstimate);

            partitioned = partitioned
                    .peek((p) -> p.applyEstimate(baselineEstimate));
        }

        List<Piece> result = partitioned
                .peek((p) -> totalBytes.addAndGet(p.getSize()))
                .sequential()
                .collect(Collectors.toList());

        long timeTaken = System.currentTimeMillis() - start;

        String outputStr = MessageFormat.format(MESSAGES[14], inputs.size(), job.getName(), timeTaken);

        AppLog.logger.debug(outputStr);

        messageSink.accept(outputStr);

        cleanup();

        return result;
    }

    private void cleanup() {
        running = false;

        job.removeFilter(activeFilter);
        tertiaryCache.removeFilter(activeFilter);
        secondaryCache.removeFilter(activeFilter);
        primaryCache.removeFilter(activeFilter);

        tertiaryCache.flush();
        secondaryCache.flush();
        primaryCache.flush();

        AppLog.logger.debug(MESSAGES[6] + job);
        messageSink.accept(MESSAGES[10] + job);

        System.gc();

        permits.release();
    }
}
