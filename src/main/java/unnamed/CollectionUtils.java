package unnamed;

import java.awt.Color;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * Small helpers of the programs for collections, arrays, texts, numbers and paths: emptiness
 * tests, joining, formatting in the current language, parsing.
 */
public final class CollectionUtils {

	/** Number formats of the current language, by number of decimals (cleared by {@link #reset()}). */
	private static final Map<Integer, NumberFormat> FORMATS = new java.util.concurrent.ConcurrentHashMap<>();

	private CollectionUtils() {
	}

	// ------------------------------------------------------------------ emptiness

	/** Whether the collection is {@code null} or empty. */
	public static boolean isEmpty(final Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/** Whether the map is {@code null} or empty. */
	public static boolean isEmpty(final Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/** Whether the array is {@code null} or empty. */
	public static boolean isEmpty(final Object[] array) {
		return array == null || array.length == 0;
	}

	/** Whether the text is {@code null} or empty. */
	public static boolean isEmpty(final CharSequence text) {
		return text == null || text.length() == 0;
	}

	/** Same as {@link #isEmpty(Collection)}. */
	public static boolean a(final Collection<?> collection) {
		return isEmpty(collection);
	}

	/** Same as {@link #isEmpty(CharSequence)}. */
	public static boolean isNullOrEmpty(final CharSequence text) {
		return isEmpty(text);
	}

	/** Same as {@link #isEmpty(Collection)}. */
	public static boolean isNullOrEmpty(final Collection<?> collection) {
		return isEmpty(collection);
	}

	/** Same as {@link #isEmpty(Object[])}. */
	public static boolean isNullOrEmpty(final Object[] array) {
		return isEmpty(array);
	}

	/** Same as {@link #isEmpty(CharSequence)}. */
	public static boolean isEmptyText(final CharSequence text) {
		return isEmpty(text);
	}

	/** Whether the text is {@code null}, empty or only white space. */
	public static boolean isBlank(final CharSequence text) {
		return text == null || text.toString().isBlank();
	}

	/** Whether the path is {@code null} or empty. */
	public static boolean isEmpty(final Path path) {
		return path == null || path.toString().isEmpty();
	}

	/** Same as {@link #isEmpty(Path)}. */
	public static boolean isEmptyPath(final Path path) {
		return isEmpty(path);
	}

	/** Whether the value is {@code null}. */
	public static boolean isNull(final Object value) {
		return value == null;
	}

	/** Whether the value is not set ({@code null}). */
	public static boolean isUnset(final Object value) {
		return value == null;
	}

	/** Whether the value is missing ({@code null}), e.g. no file was chosen. */
	public static boolean isMissing(final Object value) {
		return value == null;
	}

	// ------------------------------------------------------------------ values

	/** The value, or {@code fallback} when it is {@code null}. */
	public static <T> T defaultIfNull(final T value, final T fallback) {
		return value != null ? value : fallback;
	}

	/** Same as {@link #defaultIfNull(Object, Object)}. */
	public static <T> T orElse(final T value, final T fallback) {
		return defaultIfNull(value, fallback);
	}

	/**
	 * Whether two values are equal ({@code null} equals {@code null}, arrays by their elements).
	 */
	public static boolean isEqual(final Object a, final Object b) {
		return Objects.deepEquals(a, b);
	}

	/**
	 * Whether two texts are equal.
	 *
	 * @param ignoreCase {@code true}: upper and lower case count as equal
	 */
	public static boolean textEquals(final String a, final String b, final boolean ignoreCase) {
		if (a == null || b == null) {
			return a == b;
		}
		return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	/** Whether the text matches the regular expression ({@code null} matches nothing). */
	public static boolean matches(final String text, final String regex) {
		return text != null && regex != null && text.matches(regex);
	}

	/**
	 * The value as the given type.
	 *
	 * @param strict {@code true}: a value of another type is an error; {@code false}: it gives
	 *        {@code null}
	 * @throws ClassCastException when strict and the value is of another type
	 */
	public static <T> T cast(final Object value, final Class<T> type, final boolean strict) {
		if (value == null || type.isInstance(value)) {
			return type.cast(value);
		}
		if (strict) {
			throw new ClassCastException(value.getClass().getName() + " -> " + type.getName());
		}
		return null;
	}

	/**
	 * The constant of an enum of the given name (case ignored), or {@code fallback} when the name is
	 * empty or names none.
	 */
	public static <E extends Enum<E>> E parseEnum(final Class<E> type, final String name, final E fallback) {
		if (isBlank(name)) {
			return fallback;
		}
		final String wanted = name.trim();
		for (final E constant : type.getEnumConstants()) {
			if (constant.name().equalsIgnoreCase(wanted)) {
				return constant;
			}
		}
		return fallback;
	}

	/** The value limited to {@code [min, max]}. */
	public static float clamp(final float value, final float min, final float max) {
		return Math.max(min, Math.min(max, value));
	}

	// ------------------------------------------------------------------ collections and arrays

	/** The elements as a list (changeable in size). */
	@SafeVarargs
	public static <T> List<T> asList(final T... elements) {
		return new ArrayList<>(Arrays.asList(elements));
	}

	/** Same as {@link #asList(Object...)}. */
	@SafeVarargs
	public static <T> List<T> listOf(final T... elements) {
		return asList(elements);
	}

	/** Same as {@link #asList(Object...)}. */
	@SafeVarargs
	public static <T> List<T> b(final T... elements) {
		return asList(elements);
	}

	/**
	 * The elements of {@code values} that {@code allowed} also holds, in the order of
	 * {@code values}.
	 */
	public static <T> T[] intersect(final T[] values, final T[] allowed) {
		final List<T> allowedList = Arrays.asList(allowed);
		return Arrays.stream(values).filter(allowedList::contains)
				.toArray(size -> Arrays.copyOf(values, size));
	}

	/**
	 * The results of the function for each element.
	 *
	 * @param skipNulls {@code true}: {@code null} results are left out
	 */
	public static <A, B> List<B> map(final Collection<? extends A> values, final Function<? super A, ? extends B> function,
			final boolean skipNulls) {
		if (values == null) {
			return new ArrayList<>();
		}
		final List<B> result = new ArrayList<>(values.size());
		for (final A value : values) {
			final B mapped = function.apply(value);
			if (mapped != null || !skipNulls) {
				result.add(mapped);
			}
		}
		return result;
	}

	/**
	 * The elements of a collection or array (also of primitives) as text, separated by
	 * {@code separator}; any other value as its {@code toString()}.
	 */
	public static String join(final Object values, final String separator) {
		if (values == null) {
			return "";
		}
		if (values instanceof Iterable<?> iterable) {
			final StringBuilder text = new StringBuilder();
			for (final Object value : iterable) {
				if (text.length() > 0) {
					text.append(separator);
				}
				text.append(value);
			}
			return text.toString();
		}
		if (values.getClass().isArray()) {
			final StringBuilder text = new StringBuilder();
			final int length = Array.getLength(values);
			for (int i = 0; i < length; i++) {
				if (i > 0) {
					text.append(separator);
				}
				text.append(Array.get(values, i));
			}
			return text.toString();
		}
		return values.toString();
	}

	/** The elements separated by {@code separator}. */
	public static String join(final String separator, final Iterable<?> values) {
		return join((Object) values, separator);
	}

	/** The elements of a collection or array separated by {@code ", "}. */
	public static String join(final Object values) {
		return join(values, ", ");
	}

	// ------------------------------------------------------------------ texts

	/** The text without white space at its ends ({@code null} stays {@code null}). */
	public static String trim(final String text) {
		return text == null ? null : text.trim();
	}

	/**
	 * The text in Unicode composed form (NFC), with the no-break spaces that number formats put
	 * between digit groups made plain spaces.
	 */
	public static String normalize(final String text) {
		if (text == null) {
			return null;
		}
		return Normalizer.normalize(text, Normalizer.Form.NFC).replace('\u00A0', ' ').replace('\u202F', ' ');
	}

	/** The {@link MessageFormat} pattern filled with the arguments. */
	public static String format(final String pattern, final Object... args) {
		return new MessageFormat(pattern, Messages.getLocale()).format(args);
	}

	/** The colour as a CSS colour {@code #rrggbb}. */
	public static String toColorString(final Color color) {
		return String.format(Locale.ROOT, "#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	// ------------------------------------------------------------------ numbers

	/** The number as text in the current language with exactly {@code decimals} decimals. */
	public static String format(final double value, final int decimals) {
		return ((NumberFormat) numberFormat(decimals).clone()).format(value);
	}

	/** The number as text in the current language with at most 3 decimals. */
	public static String formatFloat(final float value) {
		final NumberFormat format = (NumberFormat) numberFormat(3).clone();
		format.setMinimumFractionDigits(0);
		return format.format(value);
	}

	/** The number rounded to {@code decimals} decimals. */
	public static double round(final double value, final int decimals) {
		return new java.math.BigDecimal(Double.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP)
				.doubleValue();
	}

	/** The number of a text, with a decimal point or a decimal comma. */
	public static double parseDouble(final String text) {
		return Double.parseDouble(text.trim().replace(',', '.'));
	}

	/** A size in bytes as text: {@code "512 B"}, {@code "1.5 KB"}, {@code "2.0 MB"}, ... */
	public static String formatSize(final long bytes) {
		final long size = Math.abs(bytes);
		if (size < 1024) {
			return bytes + " B";
		}
		final String[] units = { "KB", "MB", "GB", "TB", "PB", "EB" };
		double value = bytes;
		int unit = -1;
		do {
			value /= 1024;
			unit++;
		} while (Math.abs(value) >= 1024 && unit < units.length - 1);
		return String.format(Locale.ROOT, "%.1f %s", value, units[unit]);
	}

	/**
	 * Appends a number with {@code decimals} decimals (point as decimal separator).
	 *
	 * @param grouped {@code true}: with digit groups ({@code 1,234.5})
	 */
	public static void appendPadded(final double value, final int decimals, final StringBuilder out,
			final boolean grouped) {
		final DecimalFormat format = new DecimalFormat(grouped ? "#,##0" : "0", DecimalFormatSymbols.getInstance(Locale.ROOT));
		format.setMinimumFractionDigits(decimals);
		format.setMaximumFractionDigits(decimals);
		out.append(format.format(value));
	}

	/** Forgets the number formats, so that the next use takes the current language. */
	public static void reset() {
		FORMATS.clear();
	}

	/** Same as {@link #reset()} (after a change of the language). */
	public static void refreshLocale() {
		reset();
	}

	private static NumberFormat numberFormat(final int decimals) {
		return FORMATS.computeIfAbsent(decimals, d -> {
			final NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault(Locale.Category.FORMAT));
			format.setMinimumFractionDigits(d);
			format.setMaximumFractionDigits(d);
			return format;
		});
	}

	// ------------------------------------------------------------------ files

	/**
	 * Creates the folder {@code name} inside {@code parent} (with missing parents).
	 *
	 * @param logErrors {@code true}: a failure is logged; {@code false}: it is left silent
	 * @return the folder, or {@code null} when it could not be created
	 */
	public static Path createSubdirectory(final Path parent, final String name, final boolean logErrors) {
		final Path dir = parent.resolve(name);
		try {
			return Files.createDirectories(dir);
		} catch (IOException e) {
			if (logErrors) {
				Log.logger.error(Log.stackTrace(e));
			}
			return null;
		}
	}
}
