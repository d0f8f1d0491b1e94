/*
 * Tests a histogram in two ways. Values are counted into fixed bins, and the totals, the largest
 * bin and a saved PNG chart are checked. Grey levels of an image are counted into 256 bins, and
 * fully transparent pixels are left out.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.storage.ImageConverter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HeightMapTest {

    @Test
    void countsValuesIntoBins(@TempDir Path dir) throws Exception {
        HeightMap map = new HeightMap(4, 0.5, 1.0);
        // The expected bins fit four bins of width 0.5 starting at 1.0: 1.0 and 1.4 fall in bin 0,
        // and 2.6 falls in bin 3 since (2.6 - 1.0) / 0.5 = 3.2. 0.9 lies below the range and 3.0
        // reaches index 4, past the last bin, so total is 3 and not 5.
        map.add(1.0);
        map.add(1.4);
        map.add(2.6);
        map.add(0.9);
        map.add(3.0);
        assertEquals(4, map.size());
        assertArrayEquals(new int[] {2, 0, 0, 1}, map.getHistogram());
        assertEquals(3, map.getTotal());
        // The largest bin count, not the largest value added.
        assertEquals(2, map.maxValue());
        // The chart is written to the given path with .png added, and here it is 4 pixels wide.
        map.save(4, 2, dir.resolve("near").toString(), List.of(1));
        BufferedImage chart = ImageIO.read(dir.resolve("near.png").toFile());
        assertEquals(4, chart.getWidth());
        assertTrue(Files.size(dir.resolve("near.png")) > 0);
    }

    @Test
    void histogramOfImageGreyLevelsSkipsTransparentPixels() {
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xff000000);
        image.setRGB(1, 0, 0xffffffff);
        image.setRGB(0, 1, 0xffffffff);
        // Alpha 0, so this white pixel is expected to be skipped: one black and two white pixels
        // give a total of 3 of the 4.
        image.setRGB(1, 1, 0x00ffffff);
        HeightMap map = new HeightMap(ImageConverter.convert(image, null), null, Map.of());
        assertEquals(256, map.size());
        assertEquals(1, map.get(0));
        assertEquals(2, map.get(255));
        assertEquals(3, map.getTotal());
    }
}
