package unnamed;

import javax.swing.JPanel;

/**
 * The panel of the actions of a key frame editor ({@link TransformPanel}): duration, options,
 * transform and attach rows. It lies in its own row of the editor, below the enable box, which enables and
 * disables it as a whole.
 */
public class ActionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final TransformPanel owner;

	public ActionPanel(final TransformPanel owner) {
		this.owner = owner;
		owner.add(this, "newline, span, growx");
	}

	public TransformPanel getOwner() {
		return owner;
	}

	/** Enables or disables the panel and every control in it. */
	public void setActionsEnabled(final boolean enabled) {
		ComponentUtil.setEnabledTree(this, enabled);
	}
}
