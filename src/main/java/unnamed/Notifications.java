package unnamed;

import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Messages shown to the user in a message box, by level; each is also logged.
 */
public enum Notifications {
	info(JOptionPane.INFORMATION_MESSAGE),
	warning(JOptionPane.WARNING_MESSAGE),
	error(JOptionPane.ERROR_MESSAGE);

	private final int type;

	Notifications(int type) {
		this.type = type;
	}

	/**
	 * Shows a message.
	 *
	 * @param key       the message (a text key, see {@link Messages2#translate})
	 * @param arguments values put into its placeholders
	 */
	public void show(String key, Object... arguments) {
		String text = MessageFormat.format(Messages2.translate(key), arguments);
		switch (this) {
		case error:
			Log.logger.error(text);
			break;
		case warning:
			Log.logger.warn(text);
			break;
		default:
			Log.logger.info(text);
			break;
		}
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, text, "", type));
	}
}
