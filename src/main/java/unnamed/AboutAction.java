package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Tool bar action "about" of the time-line window ({@link MainFrame2}): shows the program's name. */
public class AboutAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame2 owner;

	public AboutAction(final MainFrame2 owner, final String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		JOptionPane.showMessageDialog(owner, MainFrame2.appTitle, String.valueOf(getValue(NAME)),
				JOptionPane.INFORMATION_MESSAGE);
	}
}
