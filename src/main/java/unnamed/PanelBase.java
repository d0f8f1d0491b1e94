package unnamed;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Base of the tool panels of a view (tool bar, tool options): the host view, the icon set and size of
 * the buttons, the shared {@link ToolController}, the split pane the panel sits in, and the panel state
 * shared by all tool panels.
 */
public abstract class PanelBase extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Icon set of the buttons. */
	public static final String ICON_SET = "toolbar";
	/** Icon size of the buttons, in pixels. */
	public static final int ICON_SIZE = 24;

	private static volatile int[] state;

	/** The host view, null when the panel belongs to another context. */
	protected final transient AppHost host;
	protected final transient Context3 context;
	/** Padding around the buttons (or the layout mode of the panel). */
	protected final int mode;
	/** Font of the button texts on touch screens. */
	protected Font touchFont;

	protected PanelBase(Context3 context, int mode) {
		this.context = context;
		this.host = context instanceof AppHost ? (AppHost) context : null;
		this.mode = mode;
		Font base = getFont();
		touchFont = base != null ? base.deriveFont(Font.BOLD, base.getSize2D() * 1.5f) : new Font(Font.SANS_SERIF, Font.BOLD, 18);
	}

	/** Builds the buttons. */
	public abstract boolean init();

	/** Brings the buttons up to date with the controller. */
	public abstract boolean refreshState();

	/** @return the tool controller of the application */
	public ToolController getController() {
		return ToolController.getInstance();
	}

	/** @return the icon set of the buttons */
	public String getButtonStyle() {
		return ICON_SET;
	}

	/** @return the icon set of the buttons (same as {@link #getButtonStyle()}) */
	public String getContext() {
		return getButtonStyle();
	}

	/** @return the icon size of the buttons */
	public int getIconSize() {
		return Feature.TOUCH_SCREEN.isEnabled() ? ICON_SIZE * 3 / 2 : ICON_SIZE;
	}

	/** @return what every button does after its own action: the panel state is refreshed */
	public ActionListener getButtonHandler() {
		return e -> refreshState();
	}

	/** @return the split pane the panel sits in, null if none */
	public JSplitPane getSplitPane() {
		return (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, this);
	}

	/** Lays the panel out again. */
	public void refreshLayout() {
		revalidate();
		repaint();
	}

	/**
	 * Shows a button's selection and whether it can be used.
	 *
	 * @param button   the button
	 * @param selected whether it is selected
	 * @param enabled  whether it can be used
	 */
	public void updateButton(AbstractButton button, boolean selected, boolean enabled) {
		button.setSelected(selected);
		button.setEnabled(enabled);
	}

	/** @return the state shared by the tool panels, null until set */
	public int[] getState() {
		return state;
	}

	public static void setState(int[] newState) {
		state = newState;
	}
}
