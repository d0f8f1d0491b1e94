package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the user interface, read from the resource bundle {@code messages}
 * ({@code messages.properties}, {@code messages_<language>.properties}).
 * <p>
 * Used statically ({@link #get(String, Object...)}: the text of a key, filled with its
 * arguments by {@link MessageFormat}) and as an object: a {@code Messages} is a key with its
 * arguments, whose {@link #toString()} gives the text in the current language. A key that the
 * bundle does not hold stands for itself (the key is shown as text).
 */
public class Messages {

	/** Base name of the resource bundle. */
	public static final String BUNDLE = "messages";

	/** A message with empty text. */
	public static final Messages EMPTY = new Messages("");
	/** No message (empty text). */
	public static final Messages NONE = new Messages((String) null);
	/** The default message source (the bundle itself); as a text it is empty. */
	public static final Messages DEFAULT = new Messages((String) null);
	/** Label of coordinate fields. */
	public static final Messages coordinates = new Messages("coordinates");

	/** Status level of an information message. */
	public static final int INFO_LEVEL = LogLevel.INFO.value();

	private static Locale locale = Locale.getDefault();
	private static ResourceBundle bundle;

	private final String key;
	private final Object[] args;

	/**
	 * A message.
	 *
	 * @param key key of the text in the bundle (or the text itself when the bundle has no such key)
	 * @param args arguments of the text pattern
	 */
	public Messages(final String key, final Object... args) {
		this.key = key;
		this.args = args;
	}

	/**
	 * A message of a message source.
	 *
	 * @param source the source of the text ({@code null} or {@link #DEFAULT}: the bundle; all texts
	 *        of the program are in the one bundle, so every source reads it)
	 * @param key key of the text in the bundle (or the text itself)
	 */
	public Messages(final Messages source, final String key) {
		this(key);
	}

	/** The text of this message in the current language ({@code ""} for no key). */
	@Override
	public String toString() {
		return key == null ? "" : get(key, args);
	}

	// ------------------------------------------------------------------ static use

	/**
	 * The text of a key in the current language, filled with the arguments.
	 *
	 * @param key the key (a key the bundle does not hold gives itself)
	 * @param args arguments of the {@link MessageFormat} pattern (none: the text as it stands)
	 */
	public static String get(final String key, final Object... args) {
		final String text = lookup(key);
		if (args == null || args.length == 0) {
			return text;
		}
		return new MessageFormat(text, getLocale()).format(args);
	}

	/** Same as {@link #get(String, Object...)}. */
	public static String format(final String key, final Object... args) {
		return get(key, args);
	}

	/** Same as {@link #get(String, Object...)}. */
	public static String getString(final String key, final Object... args) {
		return get(key, args);
	}

	/** The language of the texts. */
	public static synchronized Locale getLocale() {
		return locale;
	}

	/** Reads the texts of another language. */
	protected static synchronized void useLocale(final Locale newLocale) {
		locale = newLocale;
		bundle = null;
	}

	/** The text of a key as the bundle holds it, or the key itself. */
	private static String lookup(final String key) {
		final ResourceBundle texts = bundle();
		if (texts != null && key != null && texts.containsKey(key)) {
			return texts.getString(key);
		}
		return key;
	}

	private static synchronized ResourceBundle bundle() {
		if (bundle == null) {
			try {
				bundle = ResourceBundle.getBundle(BUNDLE, locale);
			} catch (MissingResourceException e) {
				return null;
			}
		}
		return bundle;
	}
}
