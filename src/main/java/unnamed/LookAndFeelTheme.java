package unnamed;

/** The look-and-feel themes the user can choose, in the order of {@link ThemeManager#themeNames}. */
public enum LookAndFeelTheme {
	AERO("Aero", "com.jtattoo.plaf.aero.AeroLookAndFeel"),
	FAST("Fast", "com.jtattoo.plaf.fast.FastLookAndFeel"),
	MCWIN("McWin", "com.jtattoo.plaf.mcwin.McWinLookAndFeel"),
	ALUMINIUM("Aluminium", "com.jtattoo.plaf.aluminium.AluminiumLookAndFeel"),
	GRAPHITE("Graphite", "com.jtattoo.plaf.graphite.GraphiteLookAndFeel"),
	HIFI("HiFi", "com.jtattoo.plaf.hifi.HiFiLookAndFeel"),
	NOIRE("Noire", "com.jtattoo.plaf.noire.NoireLookAndFeel"),
	TEXTURE("Texture", "com.jtattoo.plaf.texture.TextureLookAndFeel"),
	NIMBUS("Nimbus", "javax.swing.plaf.nimbus.NimbusLookAndFeel");

	private final String name;
	private final String className;

	LookAndFeelTheme(final String name, final String className) {
		this.name = name;
		this.className = className;
	}

	/** The name shown to the user. */
	public String getName() {
		return this.name;
	}

	/** The class of the look and feel. */
	public String getClassName() {
		return this.className;
	}

	/** The position in the theme lists. */
	public int getIndex() {
		return ordinal();
	}

	/** The theme at position {@code index} of the theme lists; the default theme for an unknown index. */
	public static LookAndFeelTheme fromIndex(final int index) {
		final LookAndFeelTheme[] themes = values();
		return index >= 0 && index < themes.length ? themes[index] : ALUMINIUM;
	}
}
