package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the password of the password dialog in clear while the mouse button is held on the eye button. */
public class ClickListener extends MouseAdapter {
	private final PasswordDialog dialog;
	private char echoChar;

	public ClickListener(final PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		this.echoChar = this.dialog.passwordField.getEchoChar();
		this.dialog.passwordField.setEchoChar((char) 0);
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		if (this.echoChar != 0) {
			this.dialog.passwordField.setEchoChar(this.echoChar);
		}
	}
}
