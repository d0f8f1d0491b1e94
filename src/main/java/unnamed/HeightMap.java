package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.storage.ImageConverter;

/**
 * A histogram of values over equal bins: the heights (grey levels 0..255) of an image, or the
 * positions of samples along a line. It can be saved as a bar chart image (PNG).
 */
public class HeightMap {

    private static final int LEVELS = 256;

    private final int[] counts;

    private final double binSize;

    private final double start;

    private long total;

    /**
     * An empty histogram of {@code bins} bins of {@code binSize}, the first starting at
     * {@code start}.
     */
    public HeightMap(int bins, double binSize, double start) {
        this.counts = new int[Math.max(0, bins)];
        this.binSize = binSize;
        this.start = start;
    }

    /**
     * The histogram of the grey levels of the converted image. Only the pixels that are not
     * transparent count, in the converted image and, when given, in the image of the same size.
     *
     * @param converter the converted (ARGB) image
     * @param image the result image masking the pixels, may be null
     * @param settings the naming settings of the images (not needed for the histogram)
     */
    public HeightMap(ImageConverter converter, BufferedImage image, Map<String, String> settings) {
        this(LEVELS, 1.0, 0.0);
        BufferedImage source = converter != null ? converter.getImage() : null;
        if (source == null) {
            return;
        }
        boolean masked = image != null && image.getWidth() == source.getWidth() && image.getHeight() == source.getHeight();
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                int argb = source.getRGB(x, y);
                if ((argb >>> 24) == 0 || (masked && (image.getRGB(x, y) >>> 24) == 0)) {
                    continue;
                }
                int r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
                counts[(int) Math.round(0.299 * r + 0.587 * g + 0.114 * b)]++;
                total++;
            }
        }
    }

    /** Counts the value in its bin (values outside the bins are not counted). */
    public void add(double value) {
        double pos = (value - start) / binSize;
        if (pos >= 0.0 && pos < counts.length) {
            counts[(int) pos]++;
            total++;
        }
    }

    /** @return the number of bins */
    public int size() {
        return counts.length;
    }

    /** @return the count of the bin */
    public int get(int bin) {
        return counts[bin];
    }

    /** @return the counts of all bins (the histogram itself) */
    public int[] getHistogram() {
        return counts;
    }

    /** @return the number of counted values */
    public long getTotal() {
        return total;
    }

    /** @return the largest count of a bin */
    public int maxValue() {
        int max = 0;
        for (int c : counts) {
            max = Math.max(max, c);
        }
        return max;
    }

    /** Saves the histogram as a chart scaled to its largest count. */
    public void save(String file) {
        save(counts.length, maxValue(), file, List.of());
    }

    /**
     * Saves the first {@code bins} bins as a bar chart (one pixel column per bin, bars scaled so
     * that {@code max} fills the height) with a red line at each marked bin. A name without
     * extension gets ".png".
     */
    public void save(int bins, int max, String file, List<Integer> marks) {
        int width = Math.max(1, Math.min(bins, counts.length));
        int height = 200;
        BufferedImage chart = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = chart.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        for (int i = 0; i < width && i < counts.length; i++) {
            int bar = max > 0 ? (int) Math.round((double) counts[i] * height / max) : 0;
            g.drawLine(i, height - 1, i, height - 1 - Math.min(bar, height - 1));
        }
        g.setColor(Color.RED);
        for (Integer mark : marks) {
            if (mark != null && mark >= 0 && mark < width) {
                g.drawLine(mark, 0, mark, height - 1);
            }
        }
        g.dispose();
        File out = new File(file.contains(".") && file.lastIndexOf('.') > file.lastIndexOf(File.separatorChar) ? file : file + ".png");
        try {
            ImageIO.write(chart, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
