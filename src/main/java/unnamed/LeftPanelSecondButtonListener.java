package unnamed;

/**
 * Mouse listener of the refresh button of a {@link SiteCanvasPanel} (see {@link SiteButtonListener}).
 */
public class LeftPanelSecondButtonListener extends SiteButtonListener {
	public LeftPanelSecondButtonListener(SiteCanvasPanel panel) {
		super(panel);
	}
}
