package unnamed;

/** Chooses the language of the user interface without asking: the default language when it is offered. */
public class LanguageResolver {
	/** The language used when the default one is not offered. */
	public static final String FALLBACK = "en";

	private String defaultLanguage = FALLBACK;

	public void setDefaultLanguage(final String language) {
		this.defaultLanguage = language;
	}

	public String getLanguage() {
		final String offered = LanguageSelector.offered(this.defaultLanguage);
		return offered != null ? offered : FALLBACK;
	}
}
