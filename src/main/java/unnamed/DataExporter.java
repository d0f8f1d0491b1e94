package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import model.Matrix4;
import model.Matrix42;
import model.Point32;
import org.apache.logging.log4j.Logger;
import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Các tiện ích xuất dữ liệu của editor ra file.
 */
public class DataExporter
{
	// Bảng chuỗi được giải mã khi nạp lớp
	private static final String[] STRINGS = decodeStrings();

	// ===== Constants =====
	private static final Locale  frenchLocale = Locale.FRENCH;
	private static final int     defaultPrecision  = 5;
	public static final  Messages unitConstantC = new Messages(STRINGS[126]);
	public static final  Messages unitConstantD = new Messages(STRINGS[104]);
	public static final  Messages unitConstantE = new Messages(STRINGS[128]);
	public static final  Messages unitConstantF = new Messages(STRINGS[115]);
	public static final  Messages unitConstantG = new Messages(STRINGS[130]);
	public static final  Messages unitConstantH = new Messages(STRINGS[45]);
	public static final  Messages unitConstantI = new Messages(STRINGS[32]);
	public static final  Messages unitConstantJ = new Messages(STRINGS[21]);
	public static final  Messages unitConstantK = new Messages(STRINGS[53]);
	public static final  Messages unitConstantL = new Messages(STRINGS[12]);
	public static final  Messages unitConstantM = new Messages(STRINGS[18]);
	public static final  Messages unitConstantN = new Messages(STRINGS[7]);
	public static final  Messages unitConstantO = new Messages(STRINGS[68]);
	public static final  Messages  unitConstantP = new Messages(STRINGS[34]);
	public static final  Messages unitConstantQ = new Messages(STRINGS[117]);
	public static final  Messages unitConstantR = new Messages(STRINGS[35]);
	public static final  Messages   unitConstantS = new Messages(STRINGS[63]);
	public static final  Messages unitConstantT = new Messages(STRINGS[131]);
	public static final  Messages unitConstantU = new Messages(STRINGS[62]);
	public static final  String  textV = STRINGS[61];
	public static final  String  textW = STRINGS[44];
	public static final  String  textX = STRINGS[38];
	public static final  String  textY = STRINGS[23];
	public static final  String  textZ = STRINGS[67];
	public static final  String  emptyTextA = "";
	public static final  String  emptyTextB = "";
	public static final  String  emptyTextC = "";
	public static final  String  newLineText  = "\n";
	public static final  String  textE = STRINGS[97];
	public static final  String  lineSeparator = System.lineSeparator();
	public static final  String  tabText      = "\t";
	public static final  String  textH = STRINGS[87];
	public static final  ExtensionFilter pathTemplateI = new ExtensionFilter(STRINGS[69]);
	public static final  ExtensionFilter pathTemplateJ = new ExtensionFilter(STRINGS[90]);
	public static final  ExtensionFilter pathTemplateK = new ExtensionFilter(STRINGS[86]);
	public static final  ExtensionFilter pathTemplateL = new ExtensionFilter(STRINGS[11]);
	public static final  ExtensionFilter pathTemplateM = new ExtensionFilter(STRINGS[96]);
	public static final  ExtensionFilter pathTemplateN = new ExtensionFilter(STRINGS[42]);
	public static final  ExtensionFilter pathTemplateO = new ExtensionFilter(STRINGS[9]);
	public static final  ExtensionFilter pathTemplateP = new ExtensionFilter(STRINGS[83]);
	public static final  ExtensionFilter pathTemplateQ = new ExtensionFilter(STRINGS[8]);
	public static final  ExtensionFilter pathTemplateR = new ExtensionFilter(STRINGS[101]);
	public static final  ExtensionFilter pathTemplateS = new ExtensionFilter(STRINGS[110]);
	public static final  ExtensionFilter pathTemplateT = new ExtensionFilter(STRINGS[109]);
	public static final  ExtensionFilter pathTemplateU = new ExtensionFilter(STRINGS[93]);
	public static final  ExtensionFilter pathTemplateV = new ExtensionFilter(STRINGS[36]);
	public static final  ExtensionFilter pathTemplateW = new ExtensionFilter(STRINGS[79]);
	public static final  ExtensionFilter pathTemplateX = new ExtensionFilter(STRINGS[31]);
	public static final  ExtensionFilter pathTemplateY = new ExtensionFilter(STRINGS[80]);
	public static final  ExtensionFilter pathTemplateZ = new ExtensionFilter(STRINGS[27]);
	public static final  ExtensionFilter pathTemplateAa = new ExtensionFilter(STRINGS[70]);
	public static final  ExtensionFilter pathTemplateAb = new ExtensionFilter(STRINGS[74]);
	public static final  ExtensionFilter pathTemplateAc = new ExtensionFilter(STRINGS[105]);
	public static final  ExtensionFilter pathTemplateAd = new ExtensionFilter(STRINGS[39]);
	public static final  ExtensionFilter pathTemplateAe = new ExtensionFilter(STRINGS[89]);
	public static final  ExtensionFilter pathTemplateAf = new ExtensionFilter(STRINGS[124]);
	public static final  ExtensionFilter pathTemplateAg = new ExtensionFilter(STRINGS[28]);
	public static final  ExtensionFilter pathTemplateAh = new ExtensionFilter(STRINGS[132]);
	public static final  ExtensionFilter pathTemplateAi = new ExtensionFilter(STRINGS[58]);
	public static final  ExtensionFilter pathTemplateAj = new ExtensionFilter(STRINGS[103]);
	public static final  ExtensionFilter pathTemplateAk = new ExtensionFilter(STRINGS[19]);
	public static final  ExtensionFilter pathTemplateAl = new ExtensionFilter(STRINGS[91]);
	public static final  ExtensionFilter pathTemplateAm = new ExtensionFilter(STRINGS[1]);
	public static final  ExtensionFilter pathTemplateAn = new ExtensionFilter(STRINGS[81]);
	public static final  ExtensionFilter pathTemplateAo = new ExtensionFilter(STRINGS[94]);
	public static final  ExtensionFilter pathTemplateAp = new ExtensionFilter(STRINGS[95]);
	public static final  ExtensionFilter pathTemplateAq = new ExtensionFilter(STRINGS[72]);
	public static final  ExtensionFilter pathTemplateAr = new ExtensionFilter(STRINGS[40]);
	public static final  ExtensionFilter pathTemplateAs = new ExtensionFilter(STRINGS[33]);
	public static final  ExtensionFilter pathTemplateAt = new ExtensionFilter(STRINGS[65]);
	public static final  ExtensionFilter pathTemplateAu = new ExtensionFilter(STRINGS[75]);
	public static final  ExtensionFilter pathTemplateAv = new ExtensionFilter(STRINGS[112]);
	public static final  ExtensionFilter pathTemplateAw = new ExtensionFilter(STRINGS[133]);
	public static final  ExtensionFilter activePathTemplate = PlatformCheck.isAvailable() ? pathTemplateAv : pathTemplateAw;
	public static final  ExtensionFilter defaultExtension = activePathTemplate;
	public static final  NameTemplate nameTemplate = new NameTemplate(activePathTemplate);
	public static final  ElementType[]  defaultTypes  = new ElementType[] { ElementType.DEFAULT };

	private DataExporter() {
	}

	// Giải mã bảng chuỗi của lớp từ hai khối dữ liệu
	private static String[] decodeStrings() {
		String[] decoded = new String[134];
		int count = decodeBlock(decoded, 0, "", '\u0017', 89);
		decodeBlock(decoded, count, "", '\u0003', 118);
		return decoded;
	}

	// Mỗi đoạn trong khối bắt đầu bằng ký tự chỉ độ dài của đoạn kế tiếp
	private static int decodeBlock(String[] decoded, int count, String block, int firstLength, int seed) {
		int length = block.length();
		int chunkLength = firstLength;
		int position = -1;
		while (true) {
			position++;
			char[] chars = block.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 121;
						break;
					case 1:
						mask = 9;
						break;
					case 2:
						mask = 89;
						break;
					case 3:
						mask = 80;
						break;
					case 4:
						mask = 27;
						break;
					case 5:
						mask = 109;
						break;
					default:
						mask = 78;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position >= length) {
				return count;
			}
			chunkLength = block.charAt(position);
		}
	}

	/**
	 * Dựng tài liệu XML gồm các clip và item của nguồn; tài liệu không được ghi ra file.
	 *
	 * @param outputFile   File đích
	 * @param sourceClip   Clip source (hoặc Exportable wrapper)
	 * @param projectSettings       PaintSettings
	 * @return true nếu dựng thành công
	 */
	public static boolean writeXmlTree(File outputFile, Exportable sourceClip, Matrix4 projectSettings) {
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document xmlDoc = docBuilder.newDocument();

			Element rootElement = xmlDoc.createElement(STRINGS[78]);
			xmlDoc.appendChild(rootElement);

			if (sourceClip instanceof ClipSource clipSrc)
			{
				clipSrc.forEachClip(outputClip -> {
					Element clipElement = xmlDoc.createElement(outputClip.getName());
					rootElement.appendChild(clipElement);
				});
			}

			List<Editor> allItems = ClipSource.collectItems(sourceClip);
			for (Editor item : allItems)
			{
				String itemName = item.getGroupName();
				Element itemElement = xmlDoc.createElement(itemName);
				rootElement.appendChild(itemElement);
			}

			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(STRINGS[2], STRINGS[46]);

			transformer.setOutputProperty(STRINGS[129], "");

			return true;
		} catch (ParserConfigurationException | TransformerException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	private static Charset charset() {
		return Charset.forName(STRINGS[57]);
	}

	public static BufferedWriter newWriter(Path outputPath) throws IOException {
		File file = toFile2(outputPath);
		Charset charset = charset();
		return new BufferedWriter(new FileWriter(file, charset));
	}

	private static File toFile2(Path outputPath) {
		File replacedFile = pathTemplateJ.filename(outputPath, true).toFile();
		return replacedFile;
	}

	public static BufferedReader newReader(Path inputPath) throws IOException {
		File file = toFile2(inputPath);
		Charset charset = charset();
		return new BufferedReader(new FileReader(file, charset));
	}

	public static List<String> readAllLines(Path inputPath) throws IOException {
		Charset charset = charset();
		List<String> lines = Files.readAllLines(inputPath, charset);
		return lines;
	}

	public static boolean writeAllGroups(Path outputPath, Map<String, List<Editor>> allGroups) {
		for (Map.Entry<String, List<Editor>> entry : allGroups.entrySet())
		{
			String groupName = entry.getKey();
			List<Editor> items = entry.getValue();
			Log.logger.info(STRINGS[76], groupName);
			boolean writeSuccess = GroupWriter.writeGroup(outputPath, groupName, items, ConflictPolicy.REPLACE);
			if (!writeSuccess) {
				Log.logger.error(STRINGS[84], groupName);
				return false;
			}
		}
		return true;
	}

	public static void put(Content valueKey, Object value, Map<Content, String> outputMap) {
		String formatted = formatValue(value, frenchLocale, defaultPrecision);
		outputMap.put(valueKey, formatted);
	}

	public static String formatValue(Object value, Locale locale, int defaultPrecision) {
		if (value == null) {
			return null;
		} else if (value instanceof Conversion) {
			Conversion<?> quantity = (Conversion<?>) value;
			String result = formatQuantity(quantity, locale, defaultPrecision);
			result = CollectionUtils.normalize(result);
			return result;
		} else if (value instanceof Color) {
			String result = NumberUtils.formatColor((Color) value);
			result = CollectionUtils.normalize(result);
			return result;
		} else if (value instanceof Number) {
			Number number = (Number) value;
			if (NumberUtils.isInteger(number)) {
				String result = number.toString();
				result = CollectionUtils.normalize(result);
				return result;
			} else {
				String result = NumberFormats.formatNumber(number, defaultPrecision, 1, locale);
				result = CollectionUtils.normalize(result);
				return result;
			}
		} else if (value instanceof UriType) {
			UriType uriValue = (UriType) value;
			String result = uriValue.toString();
			result = CollectionUtils.normalize(result);
			return result;
		} else if (value instanceof String) {
			String result = (String) value;
			return result;
		} else if (value instanceof Boolean || value instanceof Path || value.getClass().isEnum()) {
			String result = value.toString();
			return result;
		}

		// unexpected value type
		Log.logger.error(STRINGS[13], value);
		String fallbackFormat = value.toString();
		fallbackFormat = CollectionUtils.normalize(fallbackFormat);
		return fallbackFormat;
	}

	private static String formatQuantity(Conversion<?> quantity, Locale locale, int defaultPrecision) {
		Property property = quantity.getProperty();

		switch (property) {
			case LENGTH:
				return quantity.convertTo(Unit.METRE).format(defaultPrecision, locale);
				
			case SURFACE:
				return quantity.convertTo(Area.METRE2).format(defaultPrecision, locale);
				
			case TIME:
				return quantity.convertTo(DurationUnit.SECONDS).format(defaultPrecision, locale);
				
			case VOLUME:
				return quantity.convertTo(Volume.METRE3).format(defaultPrecision, locale);
				
			case ANGLE:
				return quantity.convertTo(Radian.RADIAN).format(defaultPrecision, locale);
				
			default:
				return quantity.format(defaultPrecision, locale);
		}
	}

	public static Map<String, List<Editor>> collectGroups(Exportable sourceClip) {
		List<Editor> allItems = ClipSource.collectItems(sourceClip);
		Map<String, List<Editor>> outputGroups = groupByName(allItems);
		return outputGroups;
	}

	public static Map<String, List<Editor>> groupByName(List<Editor> sourceList) {
		Map<String, List<Editor>> resultGroups = new HashMap<>();
		if (sourceList == null) {
			return resultGroups;
		}

		for (Editor item : sourceList)
		{
			String prefix = item.getGroupName();
			// Lấy hoặc khởi tạo list
			List<Editor> list;
			if (resultGroups.get(prefix) == null) {
				list = new ArrayList<>();
				resultGroups.put(prefix, list);
			} else {
				list = resultGroups.get(prefix);
			}
			list.add(item);
		}

		return resultGroups;
	}

	public static boolean writeReport(File outputFile, Exportable clipSource, ArrayList<Color> paintHistory, Matrix4 projectSettings) {
		List<String> reportLines = new ArrayList<>();
		Application2 appInstance = Application2.current();
		String appName = appInstance.getUserName();
		String appVersion = appInstance.getVersion();
		reportLines.add(STRINGS[56] + appName + STRINGS[66] + appVersion + "");
		reportLines.add("");

		SimpleDateFormat dateFormatter = new SimpleDateFormat(STRINGS[0]);
		Date currentDate = new Date();
		String currentTimestamp = dateFormatter.format(currentDate);
		reportLines.add(currentTimestamp);
		reportLines.add(STRINGS[41]);
		reportLines.add(STRINGS[121]);
		reportLines.add(STRINGS[113]);
		reportLines.add(STRINGS[119]);
		reportLines.add(STRINGS[92]);
		String exportTitle = clipSource.getName();
		reportLines.add("" + exportTitle);

		clipSource.appendLines(reportLines, 0, clipSource, paintHistory, projectSettings);

		reportLines.add(STRINGS[30]);
		reportLines.add(STRINGS[77]);
		reportLines.add("");

		String fullReport = String.join("\n", reportLines);
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile)))
		{
			writer.write(fullReport);
		} catch (IOException e) {
			Logger logger = Log.logger;
			String stackTrace = Log.stackTrace(e);
			logger.error(STRINGS[5] + stackTrace);
			return false;
		}
		return true;
	}

	public static boolean isSpecialType(ElementType elementType) {
		if (EntityKind.MSZ.equals(elementType) || EntityKind.VSZ.equals(elementType)) return true;
		return false;
	}

	public static boolean isSpecialEntity(FileFilter2 fileFilter2) {
		if (EntityKind.MSZ.accepts(fileFilter2) || EntityKind.MSZ2.accepts(fileFilter2) || EntityKind.VSZ.accepts(fileFilter2)) return true;
		return false;
	}

	public static boolean writeDefaultReport(File outputFile, Exportable clipSource, Matrix4 projectSettings) {
		ArrayList<Color> paintHistory = new ArrayList<>(64);
		paintHistory.add(null);
		return writeReport(outputFile, clipSource, paintHistory, projectSettings);
	}

	public static void writeReportQuietly(File outputFile, Exportable clipSource, Matrix4 projectSettings, boolean includeIndent) {
		writeFullReport(outputFile, clipSource, projectSettings, includeIndent);
	}

	public static boolean writeFullReport(File fullOutputFile, Exportable clipSource, Matrix4 projectSettings, boolean includeIndent) {
		SimpleDateFormat dateFormatter = new SimpleDateFormat(STRINGS[85]);
		List<String> linesList = new ArrayList<>();
		String filePath = AppPaths.defaultDir();
		AppPaths paths = AppPaths.current();
		if (paths != null) {
			filePath = paths.getRootDir() + "" + paths.getSubDir();
		}

		linesList.add(STRINGS[118]);
		String appName = Application2.current().getUserName();
		linesList.add(STRINGS[10] + appName);
		linesList.add(STRINGS[14]);
		linesList.add(STRINGS[102]);
		String timestamp = dateFormatter.format(new Date());
		linesList.add(STRINGS[4] + timestamp);
		linesList.add(STRINGS[47] + filePath);
		linesList.add(STRINGS[71]);
		linesList.add(STRINGS[48]);

		clipSource.appendLines(linesList, 0, clipSource, projectSettings, STRINGS[22], includeIndent);
		boolean mainWriteSuccess = false;
		String reportContent = String.join("\n", linesList);
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(fullOutputFile)))
		{
			writer.write(reportContent);
			mainWriteSuccess = true;
		} catch (IOException e) {
			Logger logger = Log.logger;
			String stackTrace = Log.stackTrace(e);
			logger.error(STRINGS[123] + stackTrace);
		}

		boolean csvWriteSuccess = true;
		ClipSource planetClip = null;
		List<PlanetTarget> lineTargets = new ArrayList<>();
		if (clipSource instanceof PlanetTarget) {
			planetClip = ((PlanetTarget) clipSource).getClip();
			lineTargets.add((PlanetTarget) clipSource);
		} else if (clipSource instanceof ClipSource) {
			ClipSource clipSourceInstance = (ClipSource) clipSource;
			clipSourceInstance.forEachItem(editorItem -> {
				if (editorItem instanceof PlanetTarget) {
					lineTargets.add((PlanetTarget) editorItem);
				}

			});
			planetClip = clipSourceInstance;
		}

		if (!CollectionUtils.isEmpty(lineTargets) && planetClip != null)
		{
			String tabSpace = "\t";
			String placeholderText = "";
			boolean csvDone = false;
			List<String> csvLinesList = new ArrayList<>();
			csvLinesList.add(STRINGS[116]);
			String appName2 = Application2.current().getUserName();
			csvLinesList.add(STRINGS[52] + appName2);
			csvLinesList.add(STRINGS[43]);
			csvLinesList.add(STRINGS[54]);
			String timestamp2 = dateFormatter.format(new Date());
			csvLinesList.add(STRINGS[25] + timestamp2);
			csvLinesList.add(STRINGS[64] + filePath);
			csvLinesList.add(STRINGS[108]);
			for (PlanetTarget lineEntity : lineTargets)
			{
				if (!lineEntity.isEnabled()) continue;
				List<?> linePoints = lineEntity.getPoints(false);
				if (CollectionUtils.isEmpty(linePoints) || linePoints.size() < 2) continue;

				csvDone = true;
				String groupsName = lineEntity.getClip().getFrame().resolve(planetClip.getFrame());
				String exportPrefixName = lineEntity.getName();
				exportPrefixName = exportPrefixName.replaceAll(" ", "");
				String headerLine = STRINGS[107] + exportPrefixName + tabSpace + STRINGS[120] + placeholderText + 
				        groupsName + placeholderText;
				String entityNote = lineEntity.getNote();
				entityNote = cleanText(entityNote);
				if (!CollectionUtils.isBlank(entityNote))
				{
					entityNote = entityNote.replace(placeholderText, "");
					headerLine = headerLine + tabSpace + STRINGS[49] + placeholderText + entityNote + placeholderText;
				}
				csvLinesList.add(headerLine);
				int pointSize = linePoints.size();
				boolean isClosedLoop = lineEntity.isClosed();
				int totalPairs = pointSize + (isClosedLoop ? 1 : 0);
				for (int i = 0; i < totalPairs - 1; ++i)
				{
					Point32 pnt1 = new Point32((Tuple3f) linePoints.get(i));
					Point32 pnt2 = new Point32((Tuple3f) linePoints.get((i + 1) % linePoints.size()));
					String pnt1Text = formatPoint(pnt1, lineEntity.getRef(), projectSettings, null);
					String pnt2Text = formatPoint(pnt2, lineEntity.getRef(), projectSettings, null);
					String segmentDiameter = formatScaledDouble(2.0f * lineEntity.getRadius(false), projectSettings);
					String entry = STRINGS[37] + tabSpace + STRINGS[125] + pnt1Text + tabSpace + STRINGS[82] + pnt2Text + tabSpace + STRINGS[59] + placeholderText + segmentDiameter + placeholderText;
					csvLinesList.add(entry);
				}
			}
			if (csvDone)
			{
				String outputBasePath = AppDirectories.withoutExtension(fullOutputFile.getAbsolutePath());
				String csvPath = outputBasePath + STRINGS[6];
				File csvOutputFile = new File(csvPath);
				String csvReportContent = String.join("\n", csvLinesList);
				try (BufferedWriter csvWriter = new BufferedWriter(new FileWriter(csvOutputFile)))
				{
					csvWriter.write(csvReportContent);
				} catch (IOException e) {
					Logger logger = Log.logger;
					String stackTrace = Log.stackTrace(e);
					logger.error(STRINGS[20] + stackTrace);
					csvWriteSuccess = false;
				}
			}
		}

		if (!mainWriteSuccess || !csvWriteSuccess) return false;
		return true;
	}

	public static String formatName(String itemName, int index, Exportable clipSource, boolean includePrefix) {
		String prefixName = "";
		if (!CollectionUtils.isBlank(itemName)) {
			prefixName = itemName;
		} else {
			prefixName = Editor.defaultName(index);
		}

		prefixName = CollectionUtils.trim(prefixName);
		prefixName = "" + prefixName;
		if (includePrefix && clipSource instanceof ClipSource) {
			String clipPrefix = ((ClipSource) clipSource).prefix(clipSource, includePrefix);
			prefixName = clipPrefix + prefixName;
		}

		prefixName = prefixName.replaceAll(" ", "");
		return prefixName;
	}

	public static String cleanText(String inputText) {
		String cleanedText = "";
		if (inputText != null) {
			cleanedText = inputText.replace("\n", "");
			cleanedText = CollectionUtils.trim(cleanedText);
		}

		return cleanedText;
	}

	public static String formatPoint(Point32 point, ImageListener imageListener, Matrix4 projectSettings, String suffixString) {
		String xString;
		String yString;
		String zString;
		String suffixResultString = "";
		Point32 transformedPoint = new Point32(point);
		transformedPoint = PointFactory.transformPoint(transformedPoint, projectSettings);

		float xValue = (float) transformedPoint.x * 1000.0f;
		float yValue = (float) transformedPoint.y * 1000.0f;
		float zValue = (float) transformedPoint.z * 1000.0f;
		xString = String.format(Locale.US, STRINGS[50], xValue);
		yString = String.format(Locale.US, STRINGS[127], yValue);
		zString = String.format(Locale.US, STRINGS[127], zValue);

		if (!CollectionUtils.isBlank(suffixString)) {
			suffixResultString = STRINGS[114] + suffixString;
		}

		String configResultString = STRINGS[51] + xString + STRINGS[29] + yString + STRINGS[100] + zString + STRINGS[3] + suffixResultString;

		return configResultString;
	}

	public static String formatVector(Matrix42 vector, Matrix4 projectSettings, ImageListener imageListener) {
		Matrix4 combinedMatrix = AxisAngleSolver.combine(new Object[] { projectSettings, vector });
		combinedMatrix = AxisAngleSolver.combine(new Matrix4[] { imageListener.getTransform(false), combinedMatrix });
		String resultString = PointFactory.formatMatrix(new Matrix42(combinedMatrix), true, false);
		return resultString;
	}

	public static String formatDouble(double value) {
		double normalizedValue = VectorOps.wrap(value);
		String formattedValue = String.format(Locale.US, STRINGS[127], normalizedValue);
		return formattedValue + STRINGS[17];
	}

	public static String formatScaledDouble(double value, Matrix4 projectSettings) {
		double scaleFactor = 1.0;
		if (projectSettings != null) {
			scaleFactor = projectSettings.getScale();
		}

		double calculatedScaledValue = scaleFactor * value * 1000.0;
		String formattedValue = String.format(Locale.US, STRINGS[127], calculatedScaledValue);
		return formattedValue + STRINGS[24];
	}

	public static String mapUnitSymbol(String unitSymbol) {
		String unitSymbolUpper = unitSymbol.toUpperCase();
		String outputSymbol;
		if (unitSymbolUpper.equals(STRINGS[122])) {
			outputSymbol = STRINGS[16];
		} else if (unitSymbolUpper.equals(STRINGS[106])) {
			outputSymbol = STRINGS[55];
		} else if (unitSymbolUpper.equals(STRINGS[55])) {
			outputSymbol = STRINGS[15];
		} else {
			outputSymbol = STRINGS[16];
		}

		return outputSymbol;
	}

	public static boolean writeTextGroups(Path outputPath, Map<String, List<Editor>> allGroups) {
		for (Map.Entry<String, List<Editor>> groupEntry : allGroups.entrySet())
		{
			String groupName = groupEntry.getKey();
			List<Editor> groupItems = groupEntry.getValue();
			boolean writeSuccess = writeDatFile(outputPath, groupName, groupItems);
			if (!writeSuccess) {
				return false;
			}
		}
		return true;
	}

	public static boolean writeRecordGroups(Path outputPath, Map<String, List<Editor>> allGroups) {
		for (Map.Entry<String, List<Editor>> groupEntry : allGroups.entrySet())
		{
			String groupName = groupEntry.getKey();
			List<Editor> groupItems = groupEntry.getValue();
			boolean writeSuccess = writeOtherFile(outputPath, groupName, groupItems);
			if (!writeSuccess) {
				return false;
			}
		}
		return true;
	}

	public static boolean backupFile(File sourceFile, Path destBaseDir) {
		Path backupFolder = sourceFile.toPath().resolve(STRINGS[98]);
		if (!CollectionUtils.isEmpty(destBaseDir) && destBaseDir.toFile().exists()) {
			boolean dirCreated = AppDirectories.ensureDirectory(backupFolder, true);
			if (!dirCreated) {
				return false;
			}

			// Trạng thái 0 nghĩa là thành công
			return BackupTask.run(destBaseDir.toString(), sourceFile.toString(), backupFolder.toString()) == 0;
		} else {
			String destBaseDirString = String.valueOf(destBaseDir);
			Log.logger.error(STRINGS[111] + destBaseDirString);
			return false;
		}
	}

	public static boolean writeDatFile(Path baseDir, String groupName, List<Editor> groupItems) {
		if (groupItems.isEmpty()) return true;
		Editor firstItem = groupItems.get(0);
		if (!firstItem.hasDatOutput()) return true;

		String datFilename = groupName;
		File datFile = baseDir.resolve(pathTemplateI.filename(datFilename, true)).toFile();
		try (BufferedWriter dataWriter = new BufferedWriter(new FileWriter(datFile)))
		{
			String linePrefixStr = LineStyle.DEFAULT.prefix();
			String timestampStr = DateFormats.timestamp();
			dataWriter.write(linePrefixStr + STRINGS[99] + timestampStr + "\n");
			dataWriter.write(LineStyle.DEFAULT.prefix() + CollectionUtils.join("\t", firstItem.getLines()) + STRINGS[88]);
			for (Editor editorItem : groupItems)
			{
				editorItem.writeDat(dataWriter);
			}
		} catch (IOException e) {
			Logger logger = Log.logger;
			String stackTrace = Log.stackTrace(e);
			logger.error(STRINGS[73] + stackTrace);
			return false;
		}
		return true;
	}

	public static boolean writeOtherFile(Path baseDir, String groupName, List<Editor> groupItems) {
		if (groupItems.isEmpty()) return true;
		Editor firstItem = groupItems.get(0);
		if (!firstItem.hasOtherOutput()) return true;

		String dataFilename = groupName;
		File dataFile = baseDir.resolve(pathTemplateK.filename(dataFilename, true)).toFile();
		try (BufferedWriter dataWriter = new BufferedWriter(new FileWriter(dataFile)))
		{
			TitleStyle titleStyle = TitleStyle.DEFAULT;
			String titlePrefix = titleStyle.prefix();
			String timestampStr = DateFormats.timestamp();
			String titleText = titleStyle.format(STRINGS[26], timestampStr);
			dataWriter.write(titlePrefix + titleText + "\n");
			dataWriter.write("\n");
			for (Editor editorItem : groupItems)
			{
				editorItem.writeOther(dataWriter);
			}
		} catch (IOException e) {
			Logger logger = Log.logger;
			String stackTrace = Log.stackTrace(e);
			logger.error(STRINGS[60] + stackTrace);
			return false;
		}
		return true;
	}

	public static boolean writeSerialized(File outputFile, Exportable clipSource, Matrix4 projectSettings) {
		try (CsvWriter csvWriter = new CsvWriter(outputFile))
		{
			List<Editor> serializedItems = ClipSource.collectItems(clipSource);
			if (serializedItems != null) {
				for (Editor editorItem : serializedItems)
				{
					editorItem.writeCsv(csvWriter, projectSettings);
				}
			}
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
		return true;
	}

	public static boolean writeFullReportDelegate(File outputFile, Exportable clipSource, Matrix4 projectSettings, boolean includeIndent) {
		return writeFullReport(outputFile, clipSource, projectSettings, includeIndent);
	}

	/** @return whether an importer reads the file */
	public static boolean canImport(FileHandle handle) {
		return handle != null && ImporterGroup.GROUP.find(handle) != null;
	}

	/** @return whether files of the importer have the Y axis up (the alternate axis) */
	public static boolean usesAlternateAxis(Importer importer) {
		return importer != null && importer.getFormat().isYUp();
	}

	public static boolean writeUnsupported(File outputFile, Exportable clipSource, Matrix4 projectSettings) {
		return false;
	}
}
