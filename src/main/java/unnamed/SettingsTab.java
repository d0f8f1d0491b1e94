package unnamed;

import javax.swing.Icon;

/** The tabs of the settings dialog, in their order. */
public enum SettingsTab {
	GENERAL("settings.general", "general"),
	SHARING("settings.sharing", "sharing"),
	BINDINGS("settings.bindings", "bindings"),
	INTERFACE("settings.interface", "interface"),
	SYSTEM("settings.system", "system");

	/** The icon folder of the tab icons. */
	public static final String ICON_DIR = "settings";
	static final int ICON_SIZE = 24;

	private final String titleKey;
	private final String iconName;

	SettingsTab(final String titleKey, final String iconName) {
		this.titleKey = titleKey;
		this.iconName = iconName;
	}

	public String getTitle() {
		return Messages2.text(this.titleKey);
	}

	public String getIconName() {
		return this.iconName;
	}

	public Icon getIcon() {
		return IconLoader.load(ICON_DIR, this.iconName, ICON_SIZE);
	}

	/** The tab at position {@code index}, or {@code null}. */
	public static SettingsTab forIndex(final int index) {
		final SettingsTab[] tabs = values();
		return index >= 0 && index < tabs.length ? tabs[index] : null;
	}
}
