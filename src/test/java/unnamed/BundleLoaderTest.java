/*
 * Checks BundleLoader's static notifications: registered listeners hear locale changes, and
 * observers hear only the property key they registered for.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observer;

import org.junit.jupiter.api.Test;

@SuppressWarnings("deprecation")
class BundleLoaderTest {

	@Test
	void tellsListenersAndObserversOfTheirChanges() {
		// The default locale is saved because setLocale changes it for the whole JVM; the finally
		// block restores it and unregisters both callbacks so later tests start clean.
		final Locale before = Locale.getDefault();
		final List<Object> seen = new ArrayList<>();
		final PropertyChangeListener listener = e -> seen.add(e.getNewValue());
		final Observer observer = (o, value) -> seen.add(((BundleLoader.PropertyObservable) o).getKey() + "=" + value);
		BundleLoader.addListener(listener);
		BundleLoader.addObserver(observer, "length");
		try {
			BundleLoader.setLocale(Locale.FRENCH);
			BundleLoader.setProperty("length", "mm");
			BundleLoader.setProperty("angle", "deg");
			// The listener gets only the locale, and "angle" has no observer, so exactly these two
			// values are seen, in this order.
			assertEquals(List.of(Locale.FRENCH, "length=mm"), seen);
			assertEquals(Locale.FRENCH, Locale.getDefault());
		} finally {
			BundleLoader.removeListener(listener);
			BundleLoader.removeObserver(observer, "length");
			BundleLoader.setLocale(before);
		}
	}
}
