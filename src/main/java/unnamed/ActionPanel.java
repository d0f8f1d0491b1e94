package unnamed;

import javax.swing.JPanel;

/**
 * The panel of the actions of a key frame editor ({@link TransformPanel}): duration, options,
 * transform and attach rows. Enabled and disabled as a whole by the editor's enable box.
 */
public class ActionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final TransformPanel owner;

	public ActionPanel(final TransformPanel owner) {
		this.owner = owner;
	}

	public TransformPanel getOwner() {
		return owner;
	}

	/** Enables or disables the panel and every control in it. */
	public void setActionsEnabled(final boolean enabled) {
		ComponentUtil.setEnabledTree(this, enabled);
	}
}
