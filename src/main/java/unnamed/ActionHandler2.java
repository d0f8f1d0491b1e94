package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * The help button of an option window ({@link OptionFrame}): opens the window's help page
 * ({@link OptionFrame#getHelpUrl()}) in the browser of the system.
 */
public class ActionHandler2 extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final java.awt.Component frame;

	/** Where the help page is: the option window's help address, or the address a {@link BaseFrame} builds. */
	private final java.util.function.Supplier<String> helpUrl;

	public ActionHandler2(final OptionFrame frame, final String name) {
		super(name);
		this.frame = frame;
		this.helpUrl = frame::getHelpUrl;
	}

	/** The help button of a {@link BaseFrame}: opens the address of {@link BaseFrame#buildTitle()}. */
	public ActionHandler2(final BaseFrame frame, final String name) {
		super(name);
		this.frame = frame;
		this.helpUrl = frame::buildTitle;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final String url = helpUrl.get();
		if (url == null || url.isBlank() || !Desktop.isDesktopSupported()
				|| !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			return;
		}
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (IOException | URISyntaxException ex) {
			Log.logger.error(Log.describe(ex));
			JOptionPane.showMessageDialog(frame, ex.getMessage(), url, JOptionPane.ERROR_MESSAGE);
		}
	}
}
