package unnamed;

import java.awt.Window;
import java.util.Locale;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** Sets the language of the Swing components. */
public final class LocaleSupport {
	private LocaleSupport() {
	}

	/** New components use {@code locale}. */
	public static void setLocale(final Locale locale) {
		JComponent.setDefaultLocale(locale);
		UIManager.getDefaults().setDefaultLocale(locale);
	}

	/** The open windows take {@code locale} and are drawn again. */
	public static void updateLocale(final Locale locale) {
		for (final Window window : Window.getWindows()) {
			window.setLocale(locale);
			SwingUtilities.updateComponentTreeUI(window);
		}
	}
}
