package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * The message window of the inspection window ({@link MainFrame4}): a non-modal window showing one message
 * (text or HTML), closed with its button.
 */
public class MessageWindow extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JTextPane text = new JTextPane();

	public MessageWindow(Frame owner) {
		super(owner, false);
		text.setEditable(false);
		JPanel content = new JPanel(new BorderLayout(4, 4));
		content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		content.add(new JScrollPane(text), BorderLayout.CENTER);
		JButton close = new JButton(Messages.get("ok"));
		close.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel();
		buttons.add(close);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		setSize(420, 260);
		setLocationRelativeTo(owner);
	}

	/** Shows a message; text starting with {@code <html>} is shown as HTML. */
	public void setMessage(String message) {
		String m = message == null ? "" : message;
		text.setContentType(m.trim().toLowerCase().startsWith("<html>") ? "text/html" : "text/plain");
		text.setText(m);
		text.setCaretPosition(0);
	}

	/** Brings the window to the front and gives it the focus (when {@code active}). */
	public void setActive(boolean active) {
		if (active) {
			toFront();
			requestFocus();
		}
	}
}
