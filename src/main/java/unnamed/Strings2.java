/*
 * Static helpers for a Swing settings panel and its text output. They build grid rows of labels,
 * check boxes and text fields, copy values between those rows and RowSettings, split a duration
 * into units, parse and format calendar dates, and write lines to a DataOutputStream. Layout
 * constraints and text pieces come from the strings table filled by the static block when the
 * class loads, so every method relies on that block having run. A shared static prefix starts as
 * null; formatDuration may set it to the empty string, and while it is non-null buildTransform
 * uses the segment's plain direction.
 */
package unnamed;

import model.Matrix42;
import model.Point33;
import model.Vector32;

import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Strings2 {
	/**
	 * Shared by all callers: null after class loading, written only through setPrefix and read by
	 * both transform builders.
	 */
	private static String prefix;


	/**
	 * Truncates toward zero instead of rounding: 1.23456 becomes 1234.56, then the int 1234, then
	 * 1.234, and -1.23456 becomes -1.234. A product beyond int range is clamped to
	 * Integer.MAX_VALUE or MIN_VALUE before the division.
	 */
	public static float truncate3(double x) {
		return ((int)(x * 1000.0) / 1000.0f);
	}

	/**
	 * Error labels are turned on only when a matrix is given, so the checks never read fields of a
	 * null matrix.
	 */
	public static TransformRow createTransformRow(JPanel panel, String title,
												  String prefix, Matrix42 matrix,
												  AtomicInteger rowNumber) {
		return createTransformRow(panel, title, prefix, matrix, rowNumber, matrix != null);
	}

	/**
	 * Places a label and three fields holding the translation column (m03, m13, m23) of the matrix
	 * in one grid row, with optional difference labels in the row below. It then advances
	 * rowNumber by two so that consecutive calls don't overlap. With enableChecks true the matrix
	 * must be non-null, because each field's text is parsed back and compared with it.
	 */
	public static TransformRow createTransformRow(JPanel panel, String title,
												  String prefix, Matrix42 matrix,
												  AtomicInteger rowNumber, boolean enableChecks) {

		TransformRow row = new TransformRow();
		row.label = new JLabel(title + "");
		row.name = prefix;
		row.withErrors = enableChecks;
		// Constraints are joined from table entries around the current row index. A field and its
		// error label share the same column entry.
		panel.add(row.label, strings[17] + rowNumber.get() + strings[13]);

		row.matrix = matrix;

		row.x0 = new JTextField();
		row.x0.setColumns(10);
		row.x0.setText(matrix != null ? ("" + truncate3(matrix.m03)) : "");
		panel.add(row.x0, strings[30] + rowNumber.get() + strings[23]);

		if (enableChecks) {
			// The text parsed here is the value just written, so the difference is only what
			// truncate3 dropped. For m03 = 1.23456 it is about -0.00056, which truncate3 shows as
			// 0.0, and no sign text is added because the difference is negative.
			float value = Float.parseFloat(row.x0.getText());

			row.x0Error = new JLabel();
			// A table entry goes before non-negative differences and nothing before negative ones,
			// since a negative number already carries its minus sign.
			row.x0Error.setText(prefix + strings[19] + ((value - matrix.m03 >= 0) ? strings[15] : EMPTY) +
					truncate3(value - matrix.m03) + "");
			// Same column as the field, one grid row lower.
			panel.add(row.x0Error, strings[30] + (rowNumber.get() + 1) + strings[13]);
		}


		row.x1 = new JTextField();
		row.x1.setColumns(10);
		row.x1.setText(matrix != null ? ("" + truncate3(matrix.m13)) : "");
		panel.add(row.x1, strings[5] + rowNumber.get() + strings[13]);

		if (enableChecks) {
			float value = Float.parseFloat(row.x1.getText());

			row.x1Error = new JLabel();
			row.x1Error.setText(prefix + strings[3] + ((value - matrix.m13 >= 0) ? strings[9] : EMPTY) +
					truncate3(value - matrix.m13) + "");
			panel.add(row.x1Error, strings[5] + (rowNumber.get() + 1) + strings[13]);
		}


		row.x2 = new JTextField();
		row.x2.setColumns(10);
		row.x2.setText(matrix != null ? ("" + truncate3(matrix.m23)) : "");
		panel.add(row.x2, strings[7] + rowNumber.get() + strings[13]);

		if (enableChecks) {
			float value = Float.parseFloat(row.x2.getText());

			row.x2Error = new JLabel();
			row.x2Error.setText(prefix + strings[24] + ((value - matrix.m23 >= 0) ? strings[9] : EMPTY) +
					truncate3(value - matrix.m23) + "");
			panel.add(row.x2Error, strings[7] + (rowNumber.get() + 1) + strings[13]);
		}


		// Both rows count as used, even when no error labels were added.
		rowNumber.set(rowNumber.get() + 2);

		return row;
	}



	/**
	 * Defaults are empty fields with enabled and details both selected, so the details controls
	 * are placed on the panel.
	 */
	public static CheckRow createCheckRow(JPanel panel, String title, int row) {
		return createCheckRow(panel, title, row, EMPTY, EMPTY, EMPTY, true, true);
	}

	/**
	 * The enabled box controls the details box, and the details box controls the label and the
	 * three fields. The label and fields start disabled whatever the initial states are.
	 * Everything except the enabled box is added to the panel only when initialDetailsState is
	 * true.
	 */
	public static CheckRow createCheckRow(JPanel panel, String title, int row,
										  String _x0, String _y0, String _z0,
										  boolean initialEnabledState, boolean initialDetailsState) {
		CheckRow res = new CheckRow();
		res.name = title;

		res.enabled = new JCheckBox(title, false);
		res.enabled.setSelected(initialEnabledState);

		res.details = new JCheckBox(strings[34], false);
		res.details.setSelected(initialDetailsState);

		JLabel labelV0 = new JLabel(strings[11]);
		labelV0.setEnabled(false);

		res.x0 = new JTextField(_x0);
		res.x0.setColumns(10);
		res.x0.setEnabled(false);

		res.x1 = new JTextField(_y0);
		res.x1.setColumns(10);
		res.x1.setEnabled(false);

		res.x2 = new JTextField(_z0);
		res.x2.setColumns(10);
		res.x2.setEnabled(false);

		// Selecting or clearing details turns the label and all three fields on or off together.
		res.details.addActionListener((ActionEvent e) -> {
			JCheckBox button = (JCheckBox) e.getSource();

			labelV0.setEnabled(button.isSelected());
			res.x0.setEnabled(button.isSelected());
			res.x1.setEnabled(button.isSelected());
			res.x2.setEnabled(button.isSelected());
		});

		// setSelected does not fire ActionEvents, so clearing details here does not run the
		// listener above. That is why the fields are disabled explicitly when enabled is cleared;
		// when enabled is selected they keep whatever state they had.
		res.enabled.addActionListener((ActionEvent e) -> {
			JCheckBox button = (JCheckBox)e.getSource();
			res.details.setEnabled(button.isSelected());
			res.details.setSelected(false);

			if (!button.isSelected()) {
				labelV0.setEnabled(button.isSelected());
				res.x0.setEnabled(button.isSelected());
				res.x1.setEnabled(button.isSelected());
				res.x2.setEnabled(button.isSelected());
			}
		});

		panel.add(res.enabled,  strings[32] + row + strings[10]);

		// When this is false, the details box, label and fields still exist in the returned row
		// but are never shown.
		if (initialDetailsState) {
			panel.add(res.details, strings[8] + row + strings[13]);

			panel.add(labelV0,     strings[2]  + row + strings[13]);
			panel.add(res.x0,    strings[14] + row + strings[13]);
			panel.add(res.x1,    strings[0] + row + strings[13]);
			panel.add(res.x2,    strings[25] + row + strings[13]);
		}

		return res;
	}

	/**
	 * A null row or null settings is ignored. Each text is converted by AudioFile.parseFloat with
	 * the row name and false.
	 */
	public static void applyCheckRow(CheckRow row, RowSettings settings) {
		if (row == null || settings == null) {
			return;
		}

		settings.update(row.name, row.enabled.isSelected(), row.details.isSelected(),
				AudioFile.parseFloat(row.x0.getText(), row.name, false),
				AudioFile.parseFloat(row.x1.getText(), row.name, false),
				AudioFile.parseFloat(row.x2.getText(), row.name, false));
	}

	/**
	 * Copies stored state back into the components and then reapplies the enabling rules by hand,
	 * because setSelected does not run the action listeners. The details box and fields are
	 * disabled first. Details is then enabled if enabled is set, and the fields only if both
	 * enabled and details are set.
	 */
	public static void fillCheckRow(RowSettings settings, CheckRow row) {
		row.enabled.setSelected(settings.enabled);
		row.details.setSelected(settings.details);

		// The "" + turns any value into text; a null value shows as null.
		row.x0.setText("" + settings.x0Text);
		row.x1.setText("" + settings.x1Text);
		row.x2.setText("" + settings.x2Text);

		row.details.setEnabled(false);
		row.x0.setEnabled(false);
		row.x1.setEnabled(false);
		row.x2.setEnabled(false);

		if (settings.enabled) {
			row.details.setEnabled(true);

			if (settings.details) {
				row.x0.setEnabled(true);
				row.x1.setEnabled(true);
				row.x2.setEnabled(true);
			}
		}
	}

	/**
	 * Divides and keeps the remainder step by step, from days down to milliseconds, appending each
	 * non-zero part with its unit text. Zero parts are skipped, so a zero duration gives an empty
	 * string. A negative duration gives negative parts, because Java's % keeps the dividend's
	 * sign.
	 */
	public static String formatDuration(long duration) {

		long days = (long)(duration / DurationUnit.factor(1, DurationUnit.DAY));
		duration = (long)(duration % DurationUnit.factor(1, DurationUnit.DAY));
		long hours = (long)(duration / DurationUnit.factor(1, DurationUnit.HOURS));
		duration = (long)(duration % DurationUnit.factor(1, DurationUnit.HOURS));
		long minutes = (long)(duration / DurationUnit.factor(1, DurationUnit.MINUTES));
		duration = (long)(duration % DurationUnit.factor(1, DurationUnit.MINUTES));
		long seconds = (long)(duration / DurationUnit.factor(1, DurationUnit.SECONDS));
		duration = (long)(duration % DurationUnit.factor(1, DurationUnit.SECONDS));
		long millis = (long)(duration / DurationUnit.factor(1, DurationUnit.MILLISECONDS));
		duration = (long)(duration % DurationUnit.factor(1, DurationUnit.MILLISECONDS));

		String res = ((days != 0) ? (days + strings[16]) : EMPTY) +
				((hours != 0) ? (hours + strings[29]) : EMPTY) +
				((minutes != 0) ? (minutes + strings[1]) : EMPTY) +
				((seconds != 0) ? (seconds + strings[28]) : EMPTY) +
				((millis != 0) ? (millis + strings[26]) : EMPTY);

		// Side effect: when Checks.isReady() is false, the shared prefix becomes non-null, and
		// later buildTransform calls take the plain-direction branch.
		if (!Checks.isReady()) {
			setPrefix(EMPTY);
		}

		return res;
	}

	/**
	 * Returns the first unit from days downward whose part is non-zero. Zero, or a duration
	 * smaller than one millisecond unit, falls through to SECONDS.
	 */
	public static DurationUnit largestUnit(long duration) {

		DurationUnit res = DurationUnit.SECONDS;

		long days = (long)(duration / DurationUnit.factor(1, DurationUnit.DAY));
		duration = (long)(duration % DurationUnit.factor(1, DurationUnit.DAY));
		if (days != 0) {
			return DurationUnit.DAY;
		}

		long hours = (long)(duration / DurationUnit.factor(1, DurationUnit.HOURS));
		duration = (long)(duration % DurationUnit.factor(1, DurationUnit.HOURS));
		if (hours != 0) {
			return DurationUnit.HOURS;
		}

		long minutes = (long)(duration / DurationUnit.factor(1, DurationUnit.MINUTES));
		duration = (long)(duration % DurationUnit.factor(1, DurationUnit.MINUTES));
		if (minutes != 0) {
			return DurationUnit.MINUTES;
		}

		long seconds = (long)(duration / DurationUnit.factor(1, DurationUnit.SECONDS));
		duration = (long)(duration % DurationUnit.factor(1, DurationUnit.SECONDS));
		if (seconds != 0) {
			return DurationUnit.SECONDS;
		}

		long millis = (long)(duration / DurationUnit.factor(1, DurationUnit.MILLISECONDS));
		duration = (long)(duration % DurationUnit.factor(1, DurationUnit.MILLISECONDS));
		if (millis != 0) {
			return DurationUnit.MILLISECONDS;
		}

		return res;
	}


	/**
	 * Tries two table patterns with the French locale. If both fail, it splits the second
	 * space-separated word by a table separator into day, month and year, puts a table entry in
	 * front of the year, and subtracts one from the month because Calendar months start at zero. A
	 * pattern match replaces mod's whole time. The fallback sets only year, month and day, and
	 * throws if the text has no space or fewer than three parts.
	 */
	public static void parseDate(String date, Calendar mod) {
		String _dateFormat = strings[22];

		SimpleDateFormat format = new SimpleDateFormat(_dateFormat, Locale.FRANCE);
		Date modPatternTime = new Date();
		try {
			modPatternTime = format.parse(date);
		} catch (ParseException e) {
			String dateFormat2 = strings[18];
			SimpleDateFormat format2 = new SimpleDateFormat(dateFormat2, Locale.FRANCE);
			try {
				modPatternTime = format2.parse(date);
			} catch (ParseException ex) {
				String dateString = date.split(" ")[1];
				String[] modTimeParts = dateString.split(strings[33]);
				String modPatternYear = modTimeParts[2];
				mod.set(Integer.parseInt(strings[12] + modPatternYear), Integer.parseInt(modTimeParts[1]) - 1, Integer.parseInt(modTimeParts[0]));
				mod.get(Calendar.MONTH);
				mod.get(Calendar.HOUR_OF_DAY);
				mod.get(Calendar.YEAR);
				mod.get(Calendar.DAY_OF_MONTH);
				return;
			}
		}

		mod.setTime(modPatternTime);

		return;
	}

	/**
	 * Month is shifted back to one-based. The hour is preceded by a table entry when it is below
	 * 10 and by a space otherwise.
	 */
	public static String formatDate(Calendar modTime) {
		String modTimeStr = EMPTY;

		int month = modTime.get(Calendar.MONTH) + 1;
		int year = modTime.get(Calendar.YEAR);
		int day = modTime.get(Calendar.DAY_OF_MONTH);
		int hour = modTime.get(Calendar.HOUR_OF_DAY);
		int min = modTime.get(Calendar.MINUTE);
		modTimeStr += ((day < 10) ? EMPTY : EMPTY) + day + EMPTY +
				((month < 10) ? EMPTY : EMPTY) + month + EMPTY +
				year + ((hour < 10) ? strings[27] : " ") + hour + EMPTY +
				((min < 10) ? EMPTY : EMPTY) + min;

		return modTimeStr;
	}

	/**
	 * Inverts the map into a TreeMap keyed by value, so the names are written on one line in
	 * ascending value order. When two names share a value, the one met later in the HashMap's
	 * iteration replaces the other. Write errors are only logged at debug level, and the method
	 * returns true either way.
	 */
	public static boolean writeMap(DataOutputStream out, HashMap<String, Integer> set) {
		TreeMap<Integer, String> input = new TreeMap<Integer, String>();
		Iterator<Map.Entry<String, Integer> > reverser = set.entrySet().iterator();
		while (reverser.hasNext()) {
			Map.Entry<String, Integer> entry = reverser.next();

			input.put(entry.getValue(), entry.getKey());
		}

		try {
			String line = EMPTY;

			Iterator<Map.Entry<Integer, String> > iterator = input.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, String> entry = iterator.next();

				int index = (int)entry.getKey();
				line += entry.getValue() + EMPTY;
			}

			out.writeBytes(line + NEWLINE);
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}

		return true;
	}

	/**
	 * Writes one line joined from five table entries. As in writeMap, it returns true even when
	 * the write fails.
	 */
	public static boolean writeHeader(DataOutputStream out) {
		try {
			String line = EMPTY + strings[21] + EMPTY + strings[20] + EMPTY + strings[31] + EMPTY + strings[4] + EMPTY + strings[6] + EMPTY;
			out.writeBytes(line + NEWLINE);
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}

		return true;
	}
	/**
	 * Builds a planar rotation and translation in the x-y block of a Matrix42 from the segment
	 * (x0, y0)-(x1, y1). While s is at most modifier, the angle comes from solving a right
	 * triangle. Beyond that, or whenever the shared prefix is non-null, it uses the segment
	 * direction cos = dx/length and sin = dy/length. The rotation's rows are (sin, -cos) and (cos,
	 * sin).
	 */
	@Deprecated
	public static Matrix42 buildTransform(double x0, double y0, double x1, double y1, double distance, double s) {
		String string = getPrefix();

		float x0f = (float)x0;
		float y0f = (float)y0;
		float x1f = (float)x1;
		float y1f = (float)y1;
		float distancef = (float)distance;
		float dx = x1f - x0f;
		float dy = y1f - y0f;
		float length = (float)Math.sqrt(dx * dx + dy * dy);
		// Threshold on s: for the segment (0,0)-(3,4) with distance 2 it is (5 - 4) / 2 = 0.5.
		float modifier = (length - dy) / distancef;
		float cSinf = 0.0f;
		float cCosf = 0.0f;

		Matrix42 mat = new Matrix42();
		mat.setIdentity();

		float newY = 0.0f;
		float newSin = 0.0f;
		float newCos = 0.0f;
		// newY is the other leg of a right triangle whose hypotenuse is length and whose known leg
		// is dy + s·distance. At s = modifier that leg equals length, so newY is 0, newCos reduces
		// to dx/length and newSin to dy/length. These match the else branch, so the result is
		// continuous at the threshold.
		if (s <= modifier) {
			newY = (float)Math.sqrt(length * length - (dy + s * distancef) * (dy + s * distancef));
			newCos = (dy * (dx - newY) + (float)s * distancef * dx) / (length * length);
			newSin = (dy * newCos + newY) / dx;
		} else {
			newCos = dx / length;
			newSin = dy / length;
		}

		if (string != null) {
			newCos = dx / length;
			newSin = dy / length;
		}

		mat.m00 = newSin;
		mat.m01 = -newCos;

		mat.m10 = newCos;
		mat.m11 = newSin;

		// The translation keeps (x1, y1) fixed. For (0,0)-(3,4) with the direction angle, the rows
		// are (0.8, -0.6) and (0.6, 0.8) and the translation is (3.0, -1.0). Then (3,4) maps to
		// (2.4 - 2.4 + 3, 1.8 + 3.2 - 1) = (3, 4).
		float newX = (1.0f - newSin) * x1f + newCos * y1f;
		newY = (1.0f - newSin) * y1f - newCos * x1f;

		mat.m03 = newX;
		mat.m13 = newY;

		return mat;
	}

	/**
	 * Rewrites a and b in the frame whose rows are v1, v2 and v1×v2, builds the planar transform
	 * there, and combines it with the inverse frame through Matrix42.mul in the order mat2, mat3,
	 * mat1. With reverse, s becomes 1 - s and the result is combined with the inverse of the s = 1
	 * transform.
	 */
	@Deprecated
	public static Matrix42 buildSegmentTransform (Point33 a, Point33 b, Vector32 v1, Vector32 v2, double sx, double s, boolean reverse) {
		String string = getPrefix();

		Vector32 v3 = VectorOps.cross(v1, v2);

		Matrix42 mat1 = new Matrix42();
		mat1.setIdentity();
		mat1.m00 = v1.x;
		mat1.m01 = v1.y; mat1.m02 = v1.z;
		mat1.m10 = v2.x;
		mat1.m11 = v2.y; mat1.m12 = v2.z;
		mat1.m20 = v3.x; mat1.m21 = v3.y;
		mat1.m22 = v3.z;

		Matrix42 mat2 = new Matrix42(mat1);
		mat2.invert();

		// Only the v1 and v2 components are kept, so each point's offset along v3 does not affect
		// the planar transform.
		double a1 = mat1.m00 * a.x + mat1.m01 * a.y + mat1.m02 * a.z;
		double a2 = mat1.m10 * a.x + mat1.m11 * a.y + mat1.m12 * a.z;
		double b1 = mat1.m00 * b.x + mat1.m01 * b.y + mat1.m02 * b.z;
		double b2 = mat1.m10 * b.x + mat1.m11 * b.y + mat1.m12 * b.z;

		double realS = s;
		if (reverse) {
			realS = 1.0 - s;
		}

		Matrix42 mat3 = buildTransform(a1, a2, b1, b2, sx, realS);

		if (reverse) {
			Matrix42 mat32 = new Matrix42(buildTransform(a1, a2, b1, b2, sx, 1.0));
			mat32.invert();
			mat3.mul(mat32);
		}

		Matrix42 mat = new Matrix42();
		mat.setIdentity();
		mat.mul(mat2);
		mat.mul(mat3);
		mat.mul(mat1);

		if (string != null) {
			Checks.verify(!Checks.isReady());
		}

		return mat;
	}

	public static void setPrefix(String prefix) {
		Strings2.prefix = prefix;
	}

	public static String getPrefix() {
		return Strings2.prefix;
	}

	private static String[] flags;

	/**
	 * Returns the same array reference that setFlags stored, not a copy.
	 */
	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] flags) {
		Strings2.flags = flags;
	}

	/** A value as shown in the fields: cut to three decimals. */
	public static String format(double value) {
		return String.valueOf(truncate3(value));
	}

	



	/**
	 * Filled once by the static block below. Every layout constraint and text piece in this class
	 * is looked up by index here, so indexes must stay below 35.
	 */
	private static final String strings[];
	private static final String EMPTY = "";
	private static final String NEWLINE = "\n";

	// Decodes the XOR-encoded string table: each chunk is prefixed by its length,
	// the first sequence uses key 32 and the second one key 121.
	static {
		String[] decoded = new String[35];
		int stringIndex = 0;

		// Runs while the class loads, so the shared prefix starts as null and buildTransform uses
		// its solved angle until someone sets it.
		setPrefix(null);

		String currentSequence = "";
		int currentSequenceSize = "".length();
		int chunkLength = 7;
		int offset = -1;
		int key = 32;
		boolean secondSequence = false;
		while (true) {
			offset++;
			String static_string = currentSequence.substring(offset, offset + chunkLength);

			char[] lines = static_string.toCharArray();
			int size = lines.length;
			int k = 0;
			do {
				int newCode;
				switch (k % 7) {
					case 0: newCode = 18;break;
					case 1: newCode = 87;break;
					case 2: newCode = 45;break;
					case 3: newCode = 75;break;
					case 4: newCode = 95;break;
					case 5: newCode = 6;break;
					default: newCode = 117;break;
				}

				// The mask for each character is key XORed with a value chosen by the character's
				// position modulo 7.
				lines[k] = (char)(lines[k] ^ (key ^ newCode));
				k++;
			} while (k < size);

			// intern() makes equal table entries share one String instance.
			String value = new String(lines).intern();

			decoded[stringIndex++] = value;
			offset += chunkLength;
			// The character just after a chunk holds the next chunk's length. When the sequence is
			// used up, the second sequence starts with its own key and first length, and the loop
			// ends after that one.
			if (offset < currentSequenceSize) {
				chunkLength = currentSequence.charAt(offset);
				continue;
			}

			if (secondSequence) {
				break;
			}

			currentSequence = "";
			currentSequenceSize = "".length();
			chunkLength = 2;
			offset = -1;
			key = 121;
			secondSequence = true;
		}

		strings = decoded;
	}


}
