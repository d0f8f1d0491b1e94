/*
 * Applies the locale carried by a property change to a settings dialog, then redraws the dialog's
 * component tree and refreshes its tab icons.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import javax.swing.SwingUtilities;

/** Shows the settings dialog in the language the user chose. */
public class LocaleListener implements PropertyChangeListener {
	private final SettingsDialog dialog;

	public LocaleListener(final SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		if (event.getNewValue() instanceof Locale locale) {
			this.dialog.setLocale(locale);
		}
		// Runs for every event, even when the new value is not a Locale.
		SwingUtilities.updateComponentTreeUI(this.dialog);
		this.dialog.updateTabIcons();
	}
}
