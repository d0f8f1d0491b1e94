package unnamed;

/**
 * Mouse listener of the mode button of a {@link SiteCanvasPanel} (see {@link SiteButtonListener}).
 */
public class RightPanelFirstButtonListener extends SiteButtonListener {
	public RightPanelFirstButtonListener(SiteCanvasPanel panel) {
		super(panel);
	}
}
