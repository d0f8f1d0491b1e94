package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The status button of the time-line window ({@link MainFrame2}): opens the settings of the interval of
 * its status bar ({@link IntervalListener#showConfiguration()}, the {@link IntervalConfigFrame}).
 */
public class StatusButtonAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame2 owner;

	public StatusButtonAction(final MainFrame2 owner, final String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final IntervalListener bar = owner.getStatusBar();
		if (bar != null) {
			bar.showConfiguration();
		}
	}
}
