package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * Tool bar action "options" of the time-line window ({@link MainFrame2}): opens its option window
 * ({@link OptionFrame}) with, in its body, the dashboard of the application ({@link DashboardPanel}) and
 * the panels that move and rotate the selection by a measured step ({@link TransformPanel2}).
 */
public class OptionsAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame2 owner;
	private final JFrame frame;

	public OptionsAction(final MainFrame2 owner, final String name, final JFrame frame) {
		super(name);
		this.owner = owner;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final OptionFrame options = new OptionFrame(String.valueOf(getValue(NAME)), owner,
				(byte) (OptionFrame.FLAG_BODY | OptionFrame.FLAG_FOOTER));
		options.buildLayout();
		final Settings4 settings = owner.getSettings();
		options.bodyPanel.add(new DashboardPanel(settings), "growx, wrap");
		options.bodyPanel.add(new TransformPanel2(settings, "translate", 60, 60, TransformMode.TRANSLATE), "split 2");
		options.bodyPanel.add(new TransformPanel2(settings, "rotate", 60, 60, TransformMode.ROTATE), "wrap");
		options.pack();
		options.setLocationRelativeTo(frame);
		options.setVisible(true);
	}
}
