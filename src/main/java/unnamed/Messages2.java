package unnamed;

import java.util.Locale;

/**
 * The texts of the user interface (the bundle of {@link Messages}) with the set-up of their
 * language: {@link #init()} at start, {@link #setLocale(Locale)} when the user picks a language.
 */
public class Messages2 extends Messages {

	protected Messages2(final String key, final Object... args) {
		super(key, args);
	}

	/** Reads the texts in the default language of the system ({@link Locale#getDefault()}). */
	public static void init() {
		useLocale(Locale.getDefault());
	}

	/** Reads the texts of the given language from now on. */
	public static void setLocale(final Locale locale) {
		useLocale(locale);
	}

	/** The text of a key in the current language (the key itself when the bundle lacks it). */
	public static String text(final String key) {
		return get(key);
	}

	/** Same as {@link #text(String)}. */
	public static String translate(final String key) {
		return get(key);
	}
}
