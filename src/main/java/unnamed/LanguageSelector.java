package unnamed;

import java.awt.Component;
import java.util.Locale;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/** A list of the languages of the user interface, each shown in its own language. */
public class LanguageSelector extends JComboBox<String> {
	private static final long serialVersionUID = 1L;

	/** The language codes the texts are offered in. */
	public static final String[] LANGUAGES = { "en", "fr", "de", "es", "it", "ru" };

	public LanguageSelector() {
		super(LANGUAGES);
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
					final boolean selected, final boolean focus) {
				final Locale locale = new Locale(String.valueOf(value));
				return super.getListCellRendererComponent(list, locale.getDisplayLanguage(locale), index, selected, focus);
			}
		});
		selectLanguage(Locale.getDefault().getLanguage());
	}

	/** The code of the chosen language. */
	public String getSelectedLanguage() {
		return (String) getSelectedItem();
	}

	/** Chooses the language {@code code} (its first two letters); an unknown language leaves the choice. */
	public void selectLanguage(final String code) {
		if (code == null) {
			return;
		}
		final String offered = offered(code.length() > 2 ? code.substring(0, 2) : code);
		if (offered != null) {
			setSelectedItem(offered);
		}
	}

	/** The offered language code equal to {@code language} (case ignored), or {@code null}. */
	static String offered(final String language) {
		for (final String offered : LANGUAGES) {
			if (offered.equalsIgnoreCase(language)) {
				return offered;
			}
		}
		return null;
	}

	public void setSelectedLanguage(final String code) {
		selectLanguage(code);
	}
}
