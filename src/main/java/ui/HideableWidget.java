package ui;

/**
 * A widget that can be hidden and shown; it is shown at first.
 */
public abstract class HideableWidget implements Widget {
	private boolean visible = true;

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
