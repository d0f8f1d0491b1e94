package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.border.Border;

/**
 * User interface helpers of the file tools (enabling panels, drop hint borders) and access to
 * the settings of the program.
 */
public final class UiUtil {

	private UiUtil() {
	}

	/**
	 * Enables or disables a component and everything in it.
	 *
	 * @param component the component
	 * @param enabled whether to enable
	 */
	public static void setEnabled(final Component component, final boolean enabled) {
		ComponentUtil.setEnabled(component, enabled);
	}

	/**
	 * The border shown on a component while files are dragged over it: a line of the colour
	 * with the hint as its title.
	 *
	 * @param color the colour
	 * @param hint the hint text
	 * @return the border
	 */
	public static Border createDropBorder(final Color color, final String hint) {
		return ComponentUtil.createBorder(color, hint);
	}

	/**
	 * The settings of the program.
	 *
	 * @return the settings, or {@code null} when no settings are loaded
	 */
	public static Settings[] getSettings() {
		final Settings settings = Settings.getInstance();
		return settings == null ? null : new Settings[] { settings };
	}
}
