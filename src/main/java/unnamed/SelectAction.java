package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * The help button of a window: opens the help address in the browser when one is given, else shows the
 * button's help text (its tool tip) in a message box over the window.
 */
public class SelectAction implements ActionListener {

	private final Component owner;
	private final String url;

	public SelectAction(final Component owner, final String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (this.url != null && !this.url.isEmpty() && Desktop.isDesktopSupported()) {
			try {
				Desktop.getDesktop().browse(new URI(this.url));
				return;
			} catch (final Exception ex) {
				Log.logger.error("cannot open " + this.url + ": " + ex.getMessage());
			}
		}
		final Object source = e.getSource();
		final String text = source instanceof JComponent ? ((JComponent) source).getToolTipText() : null;
		if (text != null) {
			JOptionPane.showMessageDialog(this.owner, text);
		}
	}
}
