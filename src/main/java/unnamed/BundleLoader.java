package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The language of the program and its message bundles, and the display properties (units of length and
 * angle, ...) that views observe: a change of the locale is told to the listeners (property
 * {@value #LOCALE_PROPERTY}), a change of a property to the observers of its key.
 */
@SuppressWarnings("deprecation")
public final class BundleLoader {

	/** Name of the locale property told to the listeners. */
	public static final String LOCALE_PROPERTY = "locale";

	/** The observable of one property key; observers get the new value as argument. */
	public static final class PropertyObservable extends Observable {
		private final String key;

		PropertyObservable(final String key) {
			this.key = key;
		}

		public String getKey() {
			return this.key;
		}
	}

	private static final PropertyChangeSupport listeners = new PropertyChangeSupport(BundleLoader.class);
	private static final Map<String, List<Observer>> observers = new ConcurrentHashMap<>();
	private static final Map<String, Object> properties = new ConcurrentHashMap<>();
	private static volatile Locale locale = Locale.getDefault();

	private BundleLoader() {
	}

	public static Locale getLocale() {
		return locale;
	}

	/** Switches the language: the default locale and the bundles follow, the listeners are told. */
	public static void setLocale(final Locale newLocale) {
		final Locale old = locale;
		locale = newLocale;
		Locale.setDefault(newLocale);
		ResourceBundle.clearCache();
		listeners.firePropertyChange(LOCALE_PROPERTY, old, newLocale);
	}

	/** The message bundle {@code baseName} in the current language. */
	public static ResourceBundle getBundle(final String baseName) {
		return ResourceBundle.getBundle(baseName, locale);
	}

	public static void addListener(final PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public static void removeListener(final PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	/** Tells {@code observer} of the changes of the property {@code key}. */
	public static void addObserver(final Observer observer, final String key) {
		observers.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(observer);
	}

	public static void removeObserver(final Observer observer, final String key) {
		final List<Observer> list = observers.get(key);
		if (list != null) {
			list.remove(observer);
		}
	}

	public static Object getProperty(final String key) {
		return properties.get(key);
	}

	/** Sets a display property and tells its observers. */
	public static void setProperty(final String key, final Object value) {
		properties.put(key, value);
		final List<Observer> list = observers.get(key);
		if (list != null) {
			final PropertyObservable observable = new PropertyObservable(key);
			for (final Observer observer : list) {
				observer.update(observable, value);
			}
		}
	}
}
