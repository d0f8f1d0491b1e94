package unnamed;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The settings context of the application's windows: the configuration, the application (with its
 * display settings), the main frame and the user-interface mode (16, 32 or 48) the preferences switch
 * between. It is itself the store of the window settings.
 */
public class Context3 extends Attributes2 {

	private static final long serialVersionUID = 1L;

	/** The mode used when none is stored. */
	public static final int DEFAULT_MODE = 16;

	private final transient Settings4 settings;
	private int mode;

	public Context3(final Settings4 settings) {
		this.settings = settings;
		int stored;
		try {
			stored = Integer.parseInt(AppConfig.getInstance().getMode().trim());
		} catch (final NumberFormatException e) {
			stored = DEFAULT_MODE;
		}
		this.mode = stored;
	}

	public AppConfig getConfig() {
		return AppConfig.getInstance();
	}

	public Application2 getApplication() {
		return this.settings;
	}

	public Settings4 getSettings() {
		return this.settings;
	}

	public JFrame getFrame() {
		return this.settings == null ? null : this.settings.getFrame();
	}

	public int getMode() {
		return this.mode;
	}

	public void setMode(final int mode) {
		this.mode = mode;
	}

	/** Gives every window of the application the current look and feel. */
	public void resetUi() {
		for (final Window window : windows()) {
			SwingUtilities.updateComponentTreeUI(window);
		}
	}

	/** Lays out the windows' contents again after their components changed. */
	public void rebuildUi() {
		for (final Window window : windows()) {
			window.invalidate();
			window.validate();
		}
	}

	/** Repaints the windows in their new layout. */
	public void relayoutUi() {
		for (final Window window : windows()) {
			window.repaint();
		}
	}

	private java.util.List<Window> windows() {
		final java.util.List<Window> result = new java.util.ArrayList<>();
		if (getFrame() != null) {
			result.add(getFrame());
		}
		if (this.settings != null) {
			result.addAll(this.settings.getWindows());
		}
		return result;
	}

	/** An action of the windows, by number. */
	public interface Action {
		void invoke();
	}

	/** The actions of the windows, by number. */
	public static final class Actions {
		private final java.util.Map<Integer, Action> actions = new java.util.concurrent.ConcurrentHashMap<>();

		public void setAction(final int number, final Action action) {
			this.actions.put(number, action);
		}

		/** The action {@code number}, or {@code null}. */
		public Action getAction(final int number) {
			return this.actions.get(number);
		}
	}

	private final transient Actions actions = new Actions();

	public Actions getActions() {
		return this.actions;
	}
}
