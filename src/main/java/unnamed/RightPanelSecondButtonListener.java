package unnamed;

/**
 * Mouse listener of the centre button of a {@link SiteCanvasPanel} (see {@link SiteButtonListener}).
 */
public class RightPanelSecondButtonListener extends SiteButtonListener {
	public RightPanelSecondButtonListener(SiteCanvasPanel panel) {
		super(panel);
	}
}
