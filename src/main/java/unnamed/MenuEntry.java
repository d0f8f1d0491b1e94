package unnamed;

import javax.swing.JComponent;

/**
 * An entry of a context menu built by a {@link MenuBuilder}.
 */
public interface MenuEntry {

	/** The Swing component of the entry in a popup menu. */
	JComponent toComponent();
}
