package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of a button of a {@link SiteCanvasPanel}: while the button is pressed the site shows the
 * wait cursor; on release the site returns to its default tool.
 */
abstract class SiteButtonListener extends MouseAdapter {
	private final SiteCanvasPanel panel;

	SiteButtonListener(SiteCanvasPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (panel.getSite() != null) {
			panel.showWaitCursor();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (panel.getSite() != null) {
			panel.setDefaultMode();
		}
	}
}
