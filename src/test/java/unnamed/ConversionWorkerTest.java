/*
 * Runs a ConversionWorker on a tiny PTX scan and checks the PNG it writes, pixel by pixel.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConversionWorkerTest {

	@Test
	void convertsThePtxScanGridToAnImage(@TempDir Path dir) throws Exception {
		// 2 columns x 2 rows, the scanner pose, then the points column by column (distances 1, 2, 0, 4)
		Path ptx = Files.writeString(dir.resolve("s.ptx"), "2\n2\n0 0 0\n1 0 0\n0 1 0\n0 0 1\n1 0 0 0\n0 1 0 0\n0 0 1 0\n"
				+ "0 0 0 1\n1 0 0 0.5 9 9 9\n2 0 0 0.5 9 9 9\n0 0 0 0.5 0 0 0\n0 4 0 0.5 9 9 9\n");
		ArrayHelper row = new ArrayHelper(null, ptx.toFile(), FileTypeRules.PTX, null, -1, 0, "");
		ConversionWorker worker = new ConversionWorker(new ScanDialog.Settings(ImageFormat.PNG, false), row,
				row.getProgress(), false, dir, "c_");
		worker.execute();
		// get blocks until the worker is done and yields the written file.
		File target = worker.get();
		BufferedImage image = ImageIO.read(target);
		// The name is the given prefix plus the scan's base name with the PNG extension.
		assertEquals("c_s.png", target.getName());
		// Grey levels match distance / 4 * 255 with the fraction dropped, 4 being the largest
		// distance: 1 gives 63 (0x3f) and 2 gives 127 (0x7f). The first point of each column lands
		// in the lower row, y = 1.
		assertEquals(0x3f3f3f, image.getRGB(0, 1) & 0xffffff);
		assertEquals(0x7f7f7f, image.getRGB(0, 0) & 0xffffff);
		assertEquals(0, image.getRGB(1, 1) & 0xffffff);
		assertEquals(0xffffff, image.getRGB(1, 0) & 0xffffff);
	}
}
