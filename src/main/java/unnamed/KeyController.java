package unnamed;

import java.awt.KeyboardFocusManager;

/**
 * Keys of a {@link MapEditor} window: installs a {@link SpaceKeyDispatcher} (Space marks the
 * shown page) into the keyboard focus manager.
 */
public class KeyController {

	final MapEditor editor;

	public KeyController(MapEditor editor) {
		this.editor = editor;
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new SpaceKeyDispatcher(this));
	}
}
