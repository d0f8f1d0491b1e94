package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractButton;

/**
 * Follows the overlay tab of a {@link ViewSettingsDialog}: when it is shown its controls are brought up
 * to date; when it is hidden the colour mode chosen is remembered and the session is updated.
 */
public class ResizeHandler extends ComponentAdapter {
	private final ViewSettingsDialog dialog;
	private final Runnable sessionChangeHandler;
	private final Runnable initializer;
	private final AbstractButton colorButton;
	private final AbstractButton grayButton;
	private final OverlayState state;

	public ResizeHandler(ViewSettingsDialog dialog, Runnable sessionChangeHandler, Runnable initializer,
			AbstractButton colorButton, AbstractButton grayButton, OverlayState state) {
		this.dialog = dialog;
		this.sessionChangeHandler = sessionChangeHandler;
		this.initializer = initializer;
		this.colorButton = colorButton;
		this.grayButton = grayButton;
		this.state = state;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		initializer.run();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		if (colorButton.isSelected() || grayButton.isSelected()) {
			state.colorOverride = colorButton.isSelected();
		}
		sessionChangeHandler.run();
		dialog.refreshOverlay();
	}

	@Override
	public void componentResized(ComponentEvent e) {
		((javax.swing.JComponent) e.getComponent()).revalidate();
	}
}
