package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads the page images to render from a spreadsheet: each sheet names a scene (its sheet name), each
 * row a page: the image file (first column, relative to the spreadsheet's folder) and the page name
 * (second column, else the file name). With split pages every page gets a scene of its own, keyed
 * {@code sheet/page}.
 */
public final class ImagePlanner {
	private ImagePlanner() {
	}

	/**
	 * @param source       the spreadsheet
	 * @param splitPages   whether each page has its own scene
	 * @param outputFolder folder the relative image paths are resolved in when the spreadsheet has no
	 *                     folder
	 * @return the plans, in sheet and row order
	 * @throws IOException when the spreadsheet can not be read
	 */
	public static List<ImagePlan> plan(Path source, boolean splitPages, Path outputFolder) throws IOException {
		Path base = source.toAbsolutePath().getParent() != null ? source.toAbsolutePath().getParent() : outputFolder;
		List<ImagePlan> plans = new ArrayList<>();
		DataFormatter formatter = new DataFormatter();
		try (InputStream in = Files.newInputStream(source); Workbook workbook = WorkbookFactory.create(in)) {
			for (Sheet sheet : workbook) {
				for (Row row : sheet) {
					String file = text(formatter, row.getCell(0));
					if (file.isEmpty()) {
						continue;
					}
					String name = text(formatter, row.getCell(1));
					File image = base.resolve(file).toFile();
					if (name.isEmpty()) {
						name = image.getName();
					}
					String key = splitPages ? sheet.getSheetName() + '/' + name : sheet.getSheetName();
					plans.add(new ImagePlan(key, new ImagePlan.PageImage(image, name)));
				}
			}
		}
		return plans;
	}

	private static String text(DataFormatter formatter, Cell cell) {
		return cell == null ? "" : formatter.formatCellValue(cell).trim();
	}
}
