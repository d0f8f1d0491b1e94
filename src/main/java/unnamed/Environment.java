/*
 * Holds the program's fitting, search and texture parameters as mutable static fields, loads them
 * from up to three settings files, writes them back to one file, and exposes a subset as editable
 * parameters through the Node2 interface. loadSettings reads the defaults directory, then a
 * version folder under the image listener's base directory, then the user directory, all into one
 * adapter, and copies each known key into its field. Fields derived from others (squares, cosines)
 * are only brought back in step by recomputeDerived or refresh, so any code that changes a source
 * field must call one of them. Only one instance may be constructed, and getInstance returns it. A
 * static registry maps format version numbers to section classes, which parseSection uses to build
 * a section from text.
 */
package unnamed;

import annotations.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Environment implements Node2 {
	/**
	 * Table of texts filled by the first static block; every log message, settings key, dialog
	 * text and format string in this class is looked up here by index, so the static initialisers
	 * below that index it depend on it being filled first.
	 */
	private static final String[] strings;

	// the string table has to be decoded before any other static member is initialised
	static {
		// Assigns argStrings before that field's declaration is reached; because that declaration
		// has no initialiser, this two-element array is still in place after class initialisation
		// finishes.
		setStrings(new String[2]);
		// 161 slots, enough for the highest index used in this class, 160.
		String[] decoded = new String[161];
		// decodeBlock returns the next free slot, which becomes the start index of the second
		// block, so the two blocks fill consecutive slots of the same array.
		int count = decodeBlock("", 24, 101, decoded, 0);
		decodeBlock("", '!', 75, decoded, count);
		// The final field is assigned once, only after both blocks have been decoded into the
		// local array.
		strings = decoded;
	}

	/**
	 * Set to false at the start of each loadSettings call and to true as soon as any one of the
	 * three settings locations has an existing file.
	 */
	private boolean fileFound = false;
	private boolean dirty = false;

	@Override
	public String getName() {
		return strings[83];
	}

	// ------------Static Members ----------------------------------------------------
	public static final String settingsFileName = strings[10];

	public static final boolean verbose = false;

	/**
	 * Multiplying degrees by this gives radians, e.g. 180 * degreesToRadians = π.
	 */
	public static final double degreesToRadians = Math.PI / 180.0;

	/**
	 * Computed once at class initialisation (about 0.99985); recomputeDerived does not touch it.
	 */
	public static final double cosOneDegree = Math.cos(1.0 * degreesToRadians);

	/**
	 * This and the other non-final fields below keep their initial value unless loadSettings finds
	 * their key or trySetValue changes them.
	 */
	public static double edgeTolerance = 0.005;

	/** largest distance of a point to the plane fitted to the texture samples of a planar surface */
	public static double planeTolerance = 0.01;

	public static double searchRatio = 0.150;

	public static double ratioLimit = 0.2;

	public static int iterationLimit = 20;

	public static double convergenceEpsilon = 1e-04;

	public static double scaleFactor = 1.0;

	public static final double baseScale = 10.0;

	public static final double baseStep = 0.02;

	public static double cylinderRadiusMax = 2.0;
	public static double cylinderRadiusMin = 0.02;

	public static boolean cylinderConstraintEnabled = true;

	public static double sphereRadiusMax = 2.0;
	public static double sphereRadiusMin = 0.02;

	public static boolean sphereConstraintEnabled = true;

	public static boolean planeWithTextureHq = false;

	public static int searchVolSize = 6;

	public static int defaultIterations = 10;

	public static double ratioToleranceAxis = 0.2;

	public static int precisionLowQuality = 30;

	public static int precisionHighQuality = 30;

	public static double ratioToleranceDeltaRadius = 1.15;
	public static double acceptFitDistance = 2.0;

	public static double searchVolumeStep = 3e-3;

	public static double planeThickness = 0.1;

	public static int maxSearchSamples = 500;

	public static double deltaRadius = 5e-3;

	public static int searchBudget = 5000;

	public static int sampleLimit = 1000;

	public static double fitTolerance = 1e-2;

	@Deprecated
	public static int legacyLevel = 5;

	public static double textureScale = 0.2;

	/**
	 * Initialised from deltaRadius's default 5e-3, giving 2.5e-5; it relies on deltaRadius being
	 * declared above it, otherwise the initialiser would read 0.0. recomputeDerived keeps it in
	 * step later.
	 */
	public static double deltaRadiusSquared = deltaRadius * deltaRadius;

	public static double axisTolerance = 1e-3;

	public static double textureLimit = 0.04;

	public static double textureDensity = 0.4;

	public static int searchSampleCount = 20;

	public static short precisionMode = 2;

	/**
	 * Cast from the double literal, so the value is 100000.
	 */
	public static int maxSolverIterations = (int) 1e5;

	public static double ratioStep = 0.1;

	public static int sampleDensity = 3;

	/**
	 * Cast from the double literal, giving 10,000,000.
	 */
	public static int maxPoints = (int) 1e7;
	public static int minPoints = 2;

	public static double deltaStep = 5e-3;

	public static double tinyEpsilon = 1e-3;

	public static int textureSize = 4096;

	public static double textureOpacity = 0.2;

	public static int subdivisions = 10;

	/**
	 * π/18, i.e. 10 degrees; loadSettings never reads it, so cosTiltAngle only changes if code
	 * assigns this field.
	 */
	public static double tiltAngleRad = 0.17453292519943295;

	/**
	 * About 0.9848 for the default 10-degree tilt; refreshed by recomputeDerived.
	 */
	public static double cosTiltAngle = Math.cos(tiltAngleRad);

	public static double planeOffset = 2.0;

	public static double planeSpacing = 0.1;

	/**
	 * π/6, i.e. 30 degrees; loadSettings takes the setting in degrees and stores radians here.
	 */
	public static double angleLimitRad = 0.5235987755982988;

	/**
	 * About 0.8660 for the default 30 degrees; stale until recomputeDerived runs after
	 * angleLimitRad changes.
	 */
	public static double cosAngleLimit = Math.cos(angleLimitRad);

	public static double machineEpsilon = 1e-10;

	public static float floatEpsilon = 1e-5f;

	public static double minSampleSpacing = 0.05;

	/**
	 * Widened from the float field, so it carries float rounding rather than being exactly 1e-5,
	 * and it is not refreshed if floatEpsilon changes later.
	 */
	public static double defaultFloatEpsilon = floatEpsilon;

	/**
	 * π/1200, i.e. 0.15 degrees; loaded and saved in degrees.
	 */
	public static double smallAngleRad = 0.002617993877991494;

	public static double cosSmallAngle = Math.cos(smallAngleRad);

	public static double angleEpsilon = 1e-3;

	public static double hugeValue = 1e10;

	public static double smallEpsilon = 1e-6;

	public static double radiusEpsilon = 1e-3;

	/**
	 * 1e-3 squared gives 1e-6 at start; recomputeDerived keeps it in step with radiusEpsilon.
	 */
	public static double radiusEpsilonSquared = radiusEpsilon * radiusEpsilon;

	public static int maxItems = 100;

	public static int itemsPerBatch = 50;

	public static double fitRatio = 0.15;

	public static double edgeRatio = 0.3;

	/**
	 * Computed once; unlike the other cosines it is not part of recomputeDerived.
	 */
	public static double cosTwoDegrees = Math.cos(2. * degreesToRadians);

	/**
	 * π/36, i.e. 5 degrees; loaded and saved in degrees through the settings file.
	 */
	private static double fiveDegreesRad = 0.08726646259971647;

	/**
	 * About 0.99619 for 5 degrees; refreshed from fiveDegreesRad by recomputeDerived.
	 */
	public static double cosFiveDegrees = Math.cos(fiveDegreesRad);

	public static double smoothing = 0.01;

	public static double edgeSmoothing = 0.20;

	public static double scaleMax = 2.5;

	public static double scaleLimit = 10.0;

	public static double curveTolerance = 0.2;

	// fitting limits of the shape detection (ShapeSlicer) and the cutter generation (GenerateTask)

	/** whether fitted radii are limited to [lowerLimit, upperLimit] */
	public static boolean limitsEnabled = false;

	/**
	 * Lower end of the radius range applied when limitsEnabled is set; neither bound is read or
	 * written by loadSettings or saveSettings.
	 */
	public static double lowerLimit = 0.0;

	public static double upperLimit = 10.0;

	/** spacing of the samples taken around a seed point */
	public static double defaultSpacing = 0.01;

	/** fewest samples in the window of a cut search */
	public static int minSamples = 10;

	/** width of the band around a cylinder wall in which samples count as on it (share of the radius) */
	public static double maxAttempts = 0.1;

	/** most points a contour trace takes */
	public static double count = 500;

	/** largest angle (radians) between neighbouring contour segments */
	public static double angleLimit = 0.5235987755982988;

	/** fewest contour points for a fitted shape */
	public static int minSegments = 8;

	/** neighbours used to fit the local axis of the samples */
	public static int sampleCount = 20;

	/** factor of the radius of the region sampled around a cylinder */
	public static double bufferScale = 1.5;

	/** tolerance of the section fits */
	public static double tolerance = 0.005;

	/** levels of refinement of the first section fit */
	public static int maxInitialLevels = 3;

	/** largest tolerance of the section fits */
	public static double maxTolerance = 0.05;

	/** smallest cell of the section grids */
	public static double minCellSize = 2.0;

	/** STL format of the section files of the cutter generation: 0 ASCII, 1 binary (see StlSection) */
	public static int sectionMode = 0;

	/** options of the section files: bit 0 also writes the loop points (see StlSection) */
	public static int sectionFlags = 0;

	/** Takes changed fitting values into account (recomputes the values derived from them). */
	public static void refresh() {
		// Same effect as calling recomputeDerived directly.
		recomputeDerived();
	}

	/**
	 * Observers are registered per Content id; addObserver, removeObserver and fireValue delegate
	 * here.
	 */
	protected final SettingObservable observers = new SettingObservable();

	@Nullable
	private static Environment instance;

	/**
	 * Maps a format version number to the section class built for it; filled by the static block
	 * right below, which works only because this initialiser runs first in declaration order.
	 */
	private static final Map<Integer, Class<? extends ScanSupport>> configTypes = new HashMap<>();

	static {
		registerTypes();
	}

	/**
	 * Returns the single instance, or null before one has been created.
	 */
	public static @Nullable Environment getInstance() {
		// Set by the constructor, so this stays null until the first Environment has been created.
		return instance;
	}

	// --------- Instance
	// ---------------------------------------------------------
	public Environment() {
		// Locking on the class makes the null check and the assignment one step, so of two
		// concurrent constructions only one succeeds and the other throws IllegalStateException.
		super();
		// only one instance may ever be created
		synchronized (Environment.class) {
			if (instance != null) {
				throw new IllegalStateException(strings[16]);
			}
			instance = this;
		}
	}

	/**
	 * Reads the three settings locations in order (defaults directory, versioned folder, user
	 * directory) into one adapter, copies each present key into its static field, then refreshes
	 * derived values; any exception shows an error dialog and is logged rather than propagated.
	 */
	public void loadSettings() {
		String fail = null;
		int lineNumber = 0;
		// Collects properties from every file read below; the copy step and the final log both
		// query this one adapter, and the log runs even after a failure.
		FileSettingsAdapter fr = new FileSettingsAdapter();
		Path settingsPath =
				AppPaths.getInstance().getDefaultsDirectory().resolve(settingsFileName);
		try {
			// Reset so the flag reflects only this call.
			fileFound = false;
			final File x = settingsPath.toFile();
			// A missing default file is logged but not fatal; the other two locations are still
			// tried.
			if (x.exists()) {
				fileFound = true;
				if (Log.logger != null) {
					Log.logger.info(strings[102] + settingsPath);
				} else {
					System.out.println(strings[143] + settingsPath);
				}
				// Reads into the same adapter as the later locations.
				SettingsFileReader.read(x, fr);
			} else {
				if (Log.logger != null) {
					Log.logger.error(strings[108] + settingsPath);
				} else {
					System.out.println(strings[79] + settingsPath);
				}
			}

			// Now try AppContext
			ImageListener ue = AppContext.getInstance().getImageListener();
			// With base directory B and version name V the file looked for is
			// B/V/<settingsFileName>.
			Path base = ue.getBaseDirectory();
			String ver = ue.getVersionName();

			settingsPath = base.resolve(Paths.get(ver, settingsFileName));
			if (Log.logger != null)
				Log.logger.info(strings[54] + settingsPath);
			final File x1 = settingsPath.toFile();
			if (x1.exists()) {
				fileFound = true;
				if (Log.logger != null) {
					Log.logger.info(strings[73] + settingsPath);
				} else {
					System.out.println(strings[128] + settingsPath);
				}
				SettingsFileReader.read(x1, fr);
			} else {
				if (Log.logger != null) {
					Log.logger.warn(strings[138] + settingsPath);
				} else {
					System.out.println(strings[34] + settingsPath);
				}
			}

			// Now try AppPaths
			Path userBase = AppPaths.getInstance().getUserDirectory();

			// Third and last location: the settings file directly in the user directory.
			settingsPath = userBase.resolve(settingsFileName);
			if (Log.logger != null)
				Log.logger.info(strings[1] + settingsPath);
			final File x2 = settingsPath.toFile();
			if (x2.exists()) {
				fileFound = true;
				if (Log.logger != null) {
					Log.logger.info(strings[126] + settingsPath);
				} else {
					System.out.println(strings[8] + settingsPath);
				}
				SettingsFileReader.read(x2, fr);
			} else {
				if (Log.logger != null) {
					Log.logger.warn(strings[39] + settingsPath);
				} else {
					System.out.println(strings[25] + settingsPath);
				}
			}

			{
				// Each block copies one key only when present, so absent keys keep their current
				// value. A malformed number throws NumberFormatException and jumps to the catch,
				// leaving fields copied before it updated, fields after it unchanged, and
				// recomputeDerived skipped.
				if (fr.containsKey(strings[121])) {
					edgeTolerance = Double.parseDouble(fr.getProperty(strings[121]));
				}
			}
			{
				if (fr.containsKey(strings[156])) {
					searchRatio = Double.parseDouble(fr.getProperty(strings[156]));
				}
			}
			{
				if (fr.containsKey(strings[132])) {
					ratioLimit = Double.parseDouble(fr.getProperty(strings[132]));
				}
			}
			{
				if (fr.containsKey(strings[115])) {
					iterationLimit = Integer.parseInt(fr.getProperty(strings[115]));
				}
			}
			{
				if (fr.containsKey(strings[95])) {
					convergenceEpsilon = Double.parseDouble(fr.getProperty(strings[95]));
				}
			}
			{
				if (fr.containsKey(strings[131])) {
					scaleFactor = Double.parseDouble(fr.getProperty(strings[131]));
				}
			}
			{
				if (fr.containsKey(strings[42])) {
					cylinderRadiusMax = Double.parseDouble(fr.getProperty(strings[42]));
				}
			}
			{
				if (fr.containsKey(strings[46])) {
					cylinderRadiusMin = Double.parseDouble(fr.getProperty(strings[46]));
				}
			}
			{
				if (fr.containsKey(strings[157])) {
					sphereRadiusMax = Double.parseDouble(fr.getProperty(strings[157]));
				}
			}
			{
				if (fr.containsKey(strings[103])) {
					sphereRadiusMin = Double.parseDouble(fr.getProperty(strings[103]));
				}
			}
			{
				if (fr.containsKey(strings[94])) {
					sphereConstraintEnabled = "".equals(fr.getProperty(strings[94]));
				}
			}
			{
				if (fr.containsKey(strings[152])) {
					cylinderConstraintEnabled = "".equals(fr.getProperty(strings[152]));
				}
			}
			{
				if (fr.containsKey(strings[41])) {
					searchVolSize = Integer.parseInt(fr.getProperty(strings[41]));
				}
			}
			{
				if (fr.containsKey(strings[28])) {
					ratioToleranceAxis = Double.parseDouble(fr.getProperty(strings[28]));
				}
			}
			{
				if (fr.containsKey(strings[74])) {
					precisionLowQuality = Integer.parseInt(fr.getProperty(strings[74]));
				}
			}
			{
				if (fr.containsKey(strings[101])) {
					precisionHighQuality = Integer.parseInt(fr.getProperty(strings[101]));
				}
			}
			{
				if (fr.containsKey(strings[105])) {
					ratioToleranceDeltaRadius = Double.parseDouble(fr.getProperty(strings[105]));
				}
			}
			{
				if (fr.containsKey(strings[59])) {
					acceptFitDistance = Double.parseDouble(fr.getProperty(strings[59]));
				}
			}
			{
				if (fr.containsKey(strings[142])) {
					searchVolumeStep = Double.parseDouble(fr.getProperty(strings[142]));
				}
			}
			{
				if (fr.containsKey(strings[124])) {
					planeThickness = Double.parseDouble(fr.getProperty(strings[124]));
				}
			}
			{
				if (fr.containsKey(strings[154])) {
					maxSearchSamples = Integer.parseInt(fr.getProperty(strings[154]));
				}
			}
			{
				if (fr.containsKey(strings[55])) {
					deltaRadius = Double.parseDouble(fr.getProperty(strings[55]));
				}
			}
			{
				if (fr.containsKey(strings[44])) {
					searchBudget = Integer.parseInt(fr.getProperty(strings[44]));
				}
			}
			{
				if (fr.containsKey(strings[136])) {
					sampleLimit = Integer.parseInt(fr.getProperty(strings[136]));
				}
				if (fr.containsKey(strings[26])) {
					fitTolerance = Double.parseDouble(fr.getProperty(strings[26]));
				}
				if (fr.containsKey(strings[151])) {
					legacyLevel = Integer.parseInt(fr.getProperty(strings[151]));
				}
				if (fr.containsKey(strings[72])) {
					// Parsed as float and widened, so "0.2" is stored as about 0.20000000298
					// rather than exactly 0.2.
					textureScale = Float.parseFloat(fr.getProperty(strings[72]));
				}
				if (fr.containsKey(strings[63])) {
					axisTolerance = Double.parseDouble(fr.getProperty(strings[63]));
				}
				if (fr.containsKey(strings[134])) {
					textureLimit = Double.parseDouble(fr.getProperty(strings[134]));
				}
				if (fr.containsKey(strings[12])) {
					textureDensity = Double.parseDouble(fr.getProperty(strings[12]));
				}
				if (fr.containsKey(strings[137])) {
					searchSampleCount = Integer.parseInt(fr.getProperty(strings[137]));
				}
				if (fr.containsKey(strings[30])) {
					// Values outside -32768..32767 throw and end loading through the catch below.
					precisionMode = Short.parseShort(fr.getProperty(strings[30]));
				}
				if (fr.containsKey(strings[97])) {
					maxSolverIterations = Integer.parseInt(fr.getProperty(strings[97]));
				}
				if (fr.containsKey(strings[45])) {
					ratioStep = Double.parseDouble(fr.getProperty(strings[45]));
				}
				if (fr.containsKey(strings[48])) {
					sampleDensity = Integer.parseInt(fr.getProperty(strings[48]));
				}
				if (fr.containsKey(strings[68])) {
					maxPoints = Integer.parseInt(fr.getProperty(strings[68]));
				}
				if (fr.containsKey(strings[50])) {
					minPoints = Integer.parseInt(fr.getProperty(strings[50]));
				}
				if (fr.containsKey(strings[96])) {
					deltaStep = Double.parseDouble(fr.getProperty(strings[96]));
				}
				if (fr.containsKey(strings[49])) {
					tinyEpsilon = Double.parseDouble(fr.getProperty(strings[49]));
				}
				if (fr.containsKey(strings[123])) {
					textureSize = Integer.parseInt(fr.getProperty(strings[123]));
				}
				if (fr.containsKey(strings[64])) {
					textureOpacity = Double.parseDouble(fr.getProperty(strings[64]));
				}
				if (fr.containsKey(strings[122])) {
					subdivisions = Integer.parseInt(fr.getProperty(strings[122]));
				}
				if (fr.containsKey(strings[140])) {
					planeOffset = Double.parseDouble(fr.getProperty(strings[140]));
				}
				if (fr.containsKey(strings[88])) {
					planeSpacing = Double.parseDouble(fr.getProperty(strings[88]));
				}
				if (fr.containsKey(strings[106])) {
					// The file holds degrees; e.g. 30 becomes 0.5235987755982988 radians.
					// saveSettings converts back to degrees.
					angleLimitRad = Double.parseDouble(fr.getProperty(strings[106]))
							* Math.PI
							/ 180.0;
				}
				if (fr.containsKey(strings[3])) {
					machineEpsilon = Double.parseDouble(fr.getProperty(strings[3]));
				}
				if (fr.containsKey(strings[80])) {
					minSampleSpacing = Double.parseDouble(fr.getProperty(strings[80]));
				}
				if (fr.containsKey(strings[125])) {
					// Also stored in degrees in the file; e.g. 0.15 becomes about 0.0026180
					// radians.
					smallAngleRad = Double.parseDouble(fr.getProperty(strings[125]))
							* Math.PI
							/ 180.0;
				}
				if (fr.containsKey(strings[4])) {
					angleEpsilon = Double.parseDouble(fr.getProperty(strings[4]));
				}
				if (fr.containsKey(strings[160])) {
					smallEpsilon = Double.parseDouble(fr.getProperty(strings[160]));
				}
				if (fr.containsKey(strings[85])) {
					radiusEpsilon = Double.parseDouble(fr.getProperty(strings[85]));
				}
				if (fr.containsKey(strings[31])) {
					maxItems = Integer.parseInt(fr.getProperty(strings[31]));
				}
				if (fr.containsKey(strings[110])) {
					itemsPerBatch = Integer.parseInt(fr.getProperty(strings[110]));
				}
				if (fr.containsKey(strings[158])) {
					fitRatio = Double.parseDouble(fr.getProperty(strings[158]));
				}
				if (fr.containsKey(strings[27])) {
					edgeRatio = Double.parseDouble(fr.getProperty(strings[27]));
				}
				if (fr.containsKey(strings[14])) {
					// Degrees in the file, radians in the field; e.g. 5 becomes about 0.087266.
					fiveDegreesRad = Double.parseDouble(fr.getProperty(strings[14]))
							* Math.PI
							/ 180.0;
				}
				if (fr.containsKey(strings[86])) {
					smoothing = Double.parseDouble(fr.getProperty(strings[86]));
				}
				if (fr.containsKey(strings[15])) {
					edgeSmoothing = Double.parseDouble(fr.getProperty(strings[15]));
				}
				if (fr.containsKey(strings[148])) {
					scaleMax = Double.parseDouble(fr.getProperty(strings[148]));
				}
				if (fr.containsKey(strings[33])) {
					scaleLimit = Double.parseDouble(fr.getProperty(strings[33]));
				}
				if (fr.containsKey(strings[65])) {
					curveTolerance = Double.parseDouble(fr.getProperty(strings[65]));
				}
			}

			// Reached only when every read and parse above succeeded.
			recomputeDerived();
		} catch (Exception fnf) {
			// settingsPath has been reassigned for each location, so the message names the path
			// assigned last, which may not be the file that held the bad value.
			String message = Messages.format(strings[89], new Object[0]) + settingsPath + strings[116] + lineNumber
					+ strings[62] + fail + "";
			String title = Messages.format(strings[114], new Object[0]);

			// The dialog is parented to the application frame when an application instance exists,
			// otherwise to no frame.
			JFrame frame = null;
			if (Application2.getInstance() != null) {
				frame = Application2.getInstance().getFrame();
			}
			JOptionPane.showMessageDialog(
					frame,
					message,
					title,
					JOptionPane.ERROR_MESSAGE);

			if (Log.logger != null) {
				Log.logger.error(strings[40] + settingsPath + strings[7] + lineNumber + strings[146] + fail + "");
				Log.logger.error(Log.stackTrace(fnf));
			}
		}
		// Runs after both success and failure, listing every property the adapter collected.
		if (Log.logger != null) {
			Log.logger.info(strings[107]);
			Log.logger.info(strings[52]);
			for (Object val : fr.keys()) {
				Log.logger.info(String.format(strings[87], val, fr.getValue(val)));
			}
		}
	}

	/**
	 * Writes one line per field as key, separator, a space and the value, to a file in the user
	 * directory. Angles are written in degrees and booleans as 1 or 0.
	 */
	public void saveSettings(Application2 x) {
		Path settingsPath =
				AppPaths.getInstance().getUserDirectory().resolve(strings[111]);

		final String st = strings[76];
		// try-with-resources closes the PrintWriter and then the FileWriter. PrintWriter's println
		// does not throw IOException, so the catch covers opening and closing the file rather than
		// individual writes.
		try (FileWriter fw = new FileWriter(settingsPath.toFile());
				PrintWriter pw = new PrintWriter(fw)) {
			pw.println(strings[112] + st + " " + Environment.edgeTolerance);
			pw.println(strings[77] + st + " " + Environment.searchRatio);
			pw.println(strings[21] + st + " " + Environment.ratioLimit);
			pw.println(strings[113] + st + " " + Environment.iterationLimit);
			pw.println(strings[69] + st + " " + Environment.convergenceEpsilon);
			pw.println(strings[18] + st + " " + Environment.scaleFactor);
			pw.println(strings[19] + st + " " + Environment.cylinderRadiusMax);
			pw.println(strings[120] + st + " " + Environment.cylinderRadiusMin);
			pw.println(strings[144] + st + " " + Environment.sphereRadiusMax);
			pw.println(strings[67] + st + " " + Environment.sphereRadiusMin);
			// Booleans are written as 1 for true and 0 for false.
			pw.println(
					strings[133] + st + " " + (Environment.sphereConstraintEnabled ? 1 : 0));

			pw.println(
					strings[135]
							+
							st + " " + (Environment.cylinderConstraintEnabled ? 1 : 0));
			pw.println(strings[90] + st + " " + Environment.searchVolSize);
			pw.println(strings[0] + st + " " + Environment.ratioToleranceAxis);
			pw.println(strings[109] + st + " " + Environment.precisionLowQuality);
			pw.println(strings[117] + st + " " + Environment.precisionHighQuality);
			pw.println(strings[56] + st + " " + Environment.ratioToleranceDeltaRadius);

			pw.println(strings[38] + st + " " + Environment.acceptFitDistance);
			pw.println(strings[53] + st + " " + Environment.searchVolumeStep);
			pw.println(strings[78] + st + " " + Environment.planeThickness);
			pw.println(strings[92] + st + " " + Environment.maxSearchSamples);
			pw.println(strings[17] + st + " " + Environment.deltaRadius);
			pw.println(strings[37] + st + " " + Environment.searchBudget);
			pw.println(strings[118] + st + " " + Environment.sampleLimit);

			pw.println(strings[91] + st + " " + Environment.fitTolerance);
			pw.println(strings[32] + st + " " + Environment.legacyLevel);
			pw.println(strings[84] + st + " " + Environment.textureScale);
			pw.println(strings[29] + st + " " + Environment.axisTolerance);
			pw.println(strings[5] + st + " " + Environment.textureLimit);
			pw.println(strings[24] + st + " " + Environment.textureDensity);
			pw.println(strings[2] + st + " " + Environment.searchSampleCount);

			pw.println(strings[75] + st + " " + Environment.precisionMode);

			pw.println(strings[159] + st + " " + Environment.maxSolverIterations);
			pw.println(strings[9] + st + " " + Environment.ratioStep);

			pw.println(strings[22] + st + " " + Environment.sampleDensity);

			pw.println(strings[66] + st + " " + Environment.maxPoints);
			pw.println(strings[153] + st + " " + Environment.minPoints);
			pw.println(strings[100] + st + " " + Environment.deltaStep);
			pw.println(strings[119] + st + " " + Environment.tinyEpsilon);
			pw.println(strings[147] + st + " " + Environment.textureSize);
			pw.println(strings[6] + st + " " + Environment.textureOpacity);
			pw.println(strings[36] + st + " " + Environment.subdivisions);
			pw.println(strings[104] + st + " " + Environment.planeOffset);
			pw.println(strings[57] + st + " " + Environment.planeSpacing);
			// Radians back to degrees; the default π/6 is written as about 30.
			pw.println(strings[139] + st + " " + Environment.angleLimitRad * 180.0 / Math.PI);
			pw.println(strings[71] + st + " " + Environment.machineEpsilon);
			pw.println(strings[61] + st + " " + Environment.minSampleSpacing);
			pw.println(strings[23] + st + " " + Environment.smallAngleRad * 180.0 / Math.PI);
			pw.println(strings[149] + st + " " + Environment.angleEpsilon);
			pw.println(strings[47] + st + " " + Environment.smallEpsilon);
			pw.println(strings[129] + st + " " + Environment.radiusEpsilon);
			pw.println(strings[58] + st + " " + Environment.maxItems);
			pw.println(strings[20] + st + " " + Environment.itemsPerBatch);
			pw.println(strings[82] + st + " " + Environment.fitRatio);
			pw.println(strings[99] + st + " " + Environment.edgeRatio);
			pw.println(strings[13] + st + " " + Environment.fiveDegreesRad * 180.0 / Math.PI);
			pw.println(strings[93] + st + " " + Environment.smoothing);
			pw.println(strings[141] + st + " " + Environment.edgeSmoothing);
			pw.println(strings[130] + st + " " + Environment.scaleMax);
			pw.println(strings[35] + st + " " + Environment.scaleLimit);
			pw.println(strings[60] + st + " " + Environment.curveTolerance);

		} catch (IOException ne) {
			Log.logger.error(strings[145] + Log.stackTrace(ne));
		}
	}

	/**
	 * Derived fields must be refreshed after any change to deltaRadius, radiusEpsilon,
	 * fiveDegreesRad, angleLimitRad, smallAngleRad or tiltAngleRad; fields such as cosTwoDegrees
	 * and defaultFloatEpsilon are not refreshed here.
	 */
	public static void recomputeDerived() { // keeps the derived values in step with their sources
		Environment.deltaRadiusSquared = deltaRadius * deltaRadius;
		Environment.radiusEpsilonSquared = radiusEpsilon * radiusEpsilon;
		Environment.cosFiveDegrees = Math.cos(fiveDegreesRad);
		Environment.cosAngleLimit = Math.cos(angleLimitRad);
		Environment.cosSmallAngle = Math.cos(smallAngleRad);
		Environment.cosTiltAngle = Math.cos(tiltAngleRad);
	}

	/**
	 * Decides whether a parameter can be edited. Content that is not a ParamKey may be a
	 * FieldKind, where NAME is read-only and other kinds give null; radius bounds are enabled only
	 * while their constraint flag is on; any other key falls through to ENABLED.
	 */
	@Override
	public EditMode accessFor(Content id, Object property) {
		ParamKey key = id.unwrap(ParamKey.class);
		if (key == null) {
			FieldKind fld = id.unwrap(FieldKind.class);
			if (fld == null) return null;
			switch (fld) {
				case NAME:
					return EditMode.READ_ONLY;
			}
			return null;
		}
		switch (key) {
			case RATIO_TOLERANCE_DELTA_RADIUS:
				return EditMode.ENABLED;
			case SEARCH_VOL_SIZE:
				return EditMode.ENABLED;
			case PRECISION_LOW_QUALITY:
				return EditMode.ENABLED;

			case PRECISION_HIGH_QUALITY:
				return EditMode.ENABLED;
			case CYL_RADIUS_ALLOWED_MAX:
				if (cylinderConstraintEnabled) {
					return EditMode.ENABLED;
				} else {
					return EditMode.DISABLED;
				}
			case CYL_RADIUS_ALLOWED_MIN:
				if (cylinderConstraintEnabled) {
					return EditMode.ENABLED;
				} else {
					return EditMode.DISABLED;
				}
			// Falls through to the sphere case, so both constraint flags are always editable.
			case CYL_ENABLE_RADIUS_CONSTRAINT:
				// allow constraints
			case SPHERE_ENABLE_RADIUS_CONSTRAINT:
				// allow constraints
				return EditMode.ENABLED;
			case SPHERE_RADIUS_ALLOWED_MAX:
				if (sphereConstraintEnabled) {
					return EditMode.ENABLED;
				} else {
					return EditMode.DISABLED;
				}
			case SPHERE_RADIUS_ALLOWED_MIN:
				if (sphereConstraintEnabled) {
					return EditMode.ENABLED;
				} else {
					return EditMode.DISABLED;
				}
			case PLANE_WITH_TEXTURE_HQ:
				return EditMode.ENABLED;
			case RATIO_TOLERANCE_AXIS:
				return EditMode.ENABLED;
			case ACCEPT_FIT_DIST:
				return EditMode.ENABLED;

		}

		return EditMode.ENABLED;
	}

	@Override
	public Stream<Content> parameters() {
		// Exposes every ParamKey constant, in declaration order, as this node's parameters.
		return Stream.of(ParamKey.values());
	}

	/**
	 * Each key reads one static field, the same field trySetValue writes for that key; length-like
	 * values are wrapped in a Conversion to the key's value class (SCALAR_GENERIC when none is
	 * declared), the others are returned as they are. An unknown key is logged and gives null.
	 */
	@Override
	public Object getValue(Content content) {
		ParamKey key = content.unwrap(ParamKey.class);
		if (key == null) return null;
		ValueType vt = key.getDescriptor().getValueType();
		if (vt == null) {
			vt = ValueType.SCALAR_GENERIC;
		}
		final ValueClass target = vt.getValueClass();
		switch (key) {
			case RATIO_TOLERANCE_DELTA_RADIUS:
				return ratioLimit;
			case SEARCH_VOL_SIZE:
				return scaleFactor;
			case ACCEPT_FIT_DIST:
				return new Conversion<>(target, deltaRadius);
			case CYL_RADIUS_ALLOWED_MAX:
				return new Conversion<>(target, cylinderRadiusMax);
			case CYL_RADIUS_ALLOWED_MIN:
				return new Conversion<>(target, cylinderRadiusMin);
			case CYL_ENABLE_RADIUS_CONSTRAINT:
				return cylinderConstraintEnabled;
			case SPHERE_RADIUS_ALLOWED_MAX:
				return new Conversion<>(target, sphereRadiusMax);
			case SPHERE_RADIUS_ALLOWED_MIN:
				return new Conversion<>(target, sphereRadiusMin);
			case SPHERE_ENABLE_RADIUS_CONSTRAINT:
				return sphereConstraintEnabled;
			case RATIO_TOLERANCE_AXIS:
				return planeThickness;
			case SEARCH_HALF_THICK_DEFAULT:
				return new Conversion<>(target, textureLimit);
			case PRECISION_LOW_QUALITY:
				return deltaStep;
			case PRECISION_HIGH_QUALITY:
				return tinyEpsilon;
			case PLANE_WITH_TEXTURE_HQ:
				return planeWithTextureHq;
		}
		Log.logger.error(strings[11] + this.getClass()
				.getSimpleName() + strings[43] + content + "");
		return null;
	}

	/**
	 * Writes the field tied to the key when the value passes its range check, refreshing derived
	 * values. A known key returns true even when the value is rejected, so callers cannot use the
	 * result to detect a rejected value.
	 */
	@Override
	public boolean trySetValue(Content content, Object val, boolean isAdjusting) {
		ParamKey key = content.unwrap(ParamKey.class);
		if (key == null) {
			Log.logger.error(content + strings[155]);
			return false;
		}

		ValueType vt = key.getDescriptor().getValueType();
		final Double value =
				vt == null ? 0.0 : Conversion.toNumber(val, vt.getValueClass())
						.doubleValue();
		if (value == null) {
			Log.logger.error(strings[150] + this.getClass()
					.getSimpleName() + strings[81] + content + "");
			return false;
		}

		switch (key) {
			// Only the open interval (0, 1) is accepted: 0.5 is stored, 1.0 is ignored.
			case RATIO_TOLERANCE_DELTA_RADIUS:
				if (value > 0.0 && value < 1.0) {
					ratioLimit = value;
					recomputeDerived();
				}
				return true;
			case SEARCH_VOL_SIZE:
				if (value > 0.0) {
					scaleFactor = value;
					recomputeDerived();
				}
				return true;
			case ACCEPT_FIT_DIST:
				if (value > 0.0) {
					deltaRadius = value;
					recomputeDerived();
				}
				return true;
			// The maximum must stay above the current minimum; with the default minimum 0.02, 0.01
			// is ignored and 1.5 is stored.
			case CYL_RADIUS_ALLOWED_MAX:
				if (value > 0.0 && value > cylinderRadiusMin) {
					cylinderRadiusMax = value;
					recomputeDerived();
				}
				return true;
			// The minimum must stay below the current maximum, so with the default maximum 2.0 a
			// value of 3.0 is ignored.
			case CYL_RADIUS_ALLOWED_MIN:
				if (value > 0.0 && value < cylinderRadiusMax) {
					cylinderRadiusMin = value;
					recomputeDerived();
				}
				return true;
			// Firing the two bound values after the flag changes lets observers of the bounds
			// re-query accessFor, whose result depends on this flag.
			case CYL_ENABLE_RADIUS_CONSTRAINT:
				cylinderConstraintEnabled = (Boolean) val;
				recomputeDerived();
				fireValue(ParamKey.CYL_RADIUS_ALLOWED_MAX, cylinderRadiusMax);
				fireValue(ParamKey.CYL_RADIUS_ALLOWED_MIN, cylinderRadiusMin);
				return true;
			case SPHERE_RADIUS_ALLOWED_MAX:
				if (value > 0.0 && value > sphereRadiusMin) {
					sphereRadiusMax = value;
					recomputeDerived();
				}
				return true;
			case SPHERE_RADIUS_ALLOWED_MIN:
				if (value > 0.0 && value < sphereRadiusMax) {
					sphereRadiusMin = value;
					recomputeDerived();
				}
				return true;
			// Same as the cylinder flag: the bounds are fired so their enabled state can be
			// refreshed.
			case SPHERE_ENABLE_RADIUS_CONSTRAINT:
				sphereConstraintEnabled = (Boolean) val;
				recomputeDerived();
				fireValue(ParamKey.SPHERE_RADIUS_ALLOWED_MAX, sphereRadiusMax);
				fireValue(ParamKey.SPHERE_RADIUS_ALLOWED_MIN, sphereRadiusMin);
				return true;
			case RATIO_TOLERANCE_AXIS:
				if (value > 0.0) {
					planeThickness = value;
					recomputeDerived();
				}
				return true;
			case SEARCH_HALF_THICK_DEFAULT:
				if (value > 0.0) {
					textureLimit = value;
					recomputeDerived();
				}
				return true;
			case PRECISION_LOW_QUALITY:
				if (value > 0.0) {
					deltaStep = value;
					recomputeDerived();
				}
				return true;
			case PRECISION_HIGH_QUALITY:
				if (value > 0.0) {
					tinyEpsilon = value;
					recomputeDerived();
				}
				return true;
			// Boolean keys cast the raw value, skipping the numeric check above.
			case PLANE_WITH_TEXTURE_HQ:
				planeWithTextureHq = (Boolean) val;
				recomputeDerived();
				return true;
		}
		Log.logger.error(strings[51] + this.getClass()
				.getSimpleName() + strings[43] + content + "");
		return false;

	}

	// ------------------ Static Utility --------------------------------------------------

	/**
	 * Registers the supported section classes by their format version.
	 */
	public static void registerTypes() {
		// Keys are the version numbers that findVersion reads from a section's text; putting a
		// number again replaces the earlier class.
		configTypes.put(100001, ProfileSection.class);
		configTypes.put(100002, ViewSection.class);
		configTypes.put(100003, ExportSection.class);
		configTypes.put(100004, RenderSection.class);
	}

	/**
	 * @param blob parse data
	 * @return a section of the version named in the data, or null
	 */
	public static ScanSupport parseSection(String blob) {
		// Splits on newline only; findVersion trims each part, so a trailing carriage return does
		// not stop the version from being read.
		String[] chunks = blob.split("\n");
		int version = findVersion(chunks);
		// 0 means no version line was found or its number could not be parsed.
		if (version == 0) {
			return null;
		}
		return createSection(version, chunks);
	}

	/**
	 * Returns the number from the first line whose first part, trimmed and upper-cased, matches
	 * the version header; later version lines are ignored. Because 0 stands for "none", a line
	 * stating version 0 counts as no version.
	 */
	private static int findVersion(String[] lines) {
		if (lines == null) return 0;
		for (String line : lines) {
			String[] parts = line.split(strings[98]);
			if (parts[0].trim().toUpperCase()
					.equals(strings[127])) {
				int res = 0;
				try {
					res = Integer.parseInt(parts[1].trim());
				} catch (NumberFormatException ne) {
					Log.logger.error(strings[70]);
					Log.logger.error(Log.stackTrace(ne));
				}
				return res;
			}
		}
		return 0;
	}

	/**
	 * Builds the registered class through its no-argument constructor and lets it parse all lines.
	 * Returns null for an unregistered version or a failed construction; if parse throws
	 * IllegalArgumentException the already created, partly parsed section is still returned.
	 */
	private static ScanSupport createSection(int version,
			String[] lines) {
		Class cls = configTypes.get(version);
		if (cls == null) return null;
		ScanSupport section = null;
		try {
			section = (ScanSupport) cls.getDeclaredConstructor()
					.newInstance();
			section.parse(lines);
		} catch (NoSuchMethodException | SecurityException |
				InstantiationException | IllegalAccessException | IllegalArgumentException |
				InvocationTargetException ne) {
			// Logged only at debug level, so a failed construction is silent at normal log levels.
			Log.logger.debug(Log.stackTrace(ne));
		}
		return section;

	}

	@Override
	public void addObserver(Content id,
			Observer x) {
		observers.addObserver(id, x);
	}

	@Override
	public void removeObserver(Content id, Observer x) {
		observers.removeObserver(id, x);
	}

	@Override
	public void fireValue(Content id, Object value) {
		observers.fireValue(id, value);
	}

	/**
	 * Stores the given array itself; later changes to it are seen through getStrings.
	 */
	public static void setStrings(String[] strings) {
		argStrings = strings;
	}

	public static String[] getStrings() {
		return argStrings;
	}

	/**
	 * Declared without an initialiser so that the array assigned from the first static block is
	 * not reset here.
	 */
	private static String[] argStrings;

	/** Flags of the view settings ({@link Settings2}); null until set. */
	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] values) {
		flags = values;
	}

	/**
	 * Null until setFlags is called.
	 */
	private static String[] flags;

	// Reads consecutive length-prefixed segments of an encoded block into the string table
	private static int decodeBlock(String block, int firstLength, int key, String[] target, int count) {
		// The first segment's length is passed in; each later segment is preceded by one character
		// whose code is that segment's length.
		int length = block.length();
		int segmentLength = firstLength;
		// Starting at -1 lets the increment at the top of the loop land on 0 for the first segment
		// and, afterwards, step past each length character.
		int position = -1;
		while (true) {
			position++;
			// E.g. firstLength 3 with a length character of code 2 at index 3: the first segment
			// is indices 0 to 2, the length is read at 3, the second segment is indices 4 to 5,
			// and position then reaches 6.
			target[count++] = decodeSegment(block.substring(position, position + segmentLength), key);
			position += segmentLength;
			if (position >= length) {
				// Returns the next free slot so the caller can chain another block after this one.
				return count;
			}
			segmentLength = block.charAt(position);
		}
	}

	/**
	 * Each character is XORed with the key combined with one of seven masks chosen by index mod 7;
	 * since XOR undoes itself, applying the same key and masks again restores the input.
	 */
	private static String decodeSegment(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 61;
					break;
				case 1:
					mask = 78;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 89;
					break;
				case 4:
					mask = 107;
					break;
				case 5:
					mask = 74;
					break;
				default:
					mask = 36;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}
}
