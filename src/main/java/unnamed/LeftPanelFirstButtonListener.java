package unnamed;

/**
 * Mouse listener of the zoom button of a {@link SiteCanvasPanel} (see {@link SiteButtonListener}).
 */
public class LeftPanelFirstButtonListener extends SiteButtonListener {
	public LeftPanelFirstButtonListener(SiteCanvasPanel panel) {
		super(panel);
	}
}
