package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tool bar action "reload" of the time-line window ({@link MainFrame2}): lays the time line and the
 * navigation tree out again and redraws the window.
 */
public class ReloadAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame2 owner;

	public ReloadAction(final MainFrame2 owner, final String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final ContentPanel2 content = owner.getContentPanel();
		content.setPreferredSize(new Dimension(owner.getWidth(), content.computeHeight()));
		content.revalidate();
		owner.getNavTree().rebuild();
		owner.getNavTree().computeHeight();
		owner.repaint();
	}
}
