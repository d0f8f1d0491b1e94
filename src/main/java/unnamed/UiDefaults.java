package unnamed;

import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/** The user-interface defaults of the program, set once at start. */
public final class UiDefaults {
	private UiDefaults() {
	}

	public static void install() {
		ToolTipManager.sharedInstance().setInitialDelay(500);
		ToolTipManager.sharedInstance().setDismissDelay(15000);
		UIManager.put("FileChooser.readOnly", Boolean.TRUE);
		UIManager.put("Slider.paintValue", Boolean.FALSE);
		UIManager.put("OptionPane.sameSizeButtons", Boolean.TRUE);
	}
}
