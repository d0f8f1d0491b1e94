package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.function.Consumer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Asks for the name of a new folder. OK hands the dialog to the responder, which checks the name and
 * either shows a message ({@link #setMessage}) or closes the dialog (the name is taken).
 */
public class FolderNameDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JTextField field = new JTextField(20);
	private final JLabel message = new JLabel(" ");
	private final Consumer<FolderNameDialog> responder;
	private boolean accepted;

	public FolderNameDialog(final String title, final String label, final Consumer<FolderNameDialog> responder) {
		setTitle(title);
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.responder = responder;
		final JPanel center = new JPanel();
		center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
		center.setBorder(new EmptyBorder(8, 8, 8, 8));
		center.add(new JLabel(label));
		center.add(field);
		center.add(message);
		final JButton ok = new JButton("OK");
		ok.addActionListener(e -> respond());
		final JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> {
			accepted = false;
			setVisible(false);
			dispose();
		});
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
	}

	private void respond() {
		accepted = true;
		responder.accept(this);
		if (isDisplayable()) {
			accepted = false;
		}
	}

	/** The name typed. */
	public String getText() {
		return field.getText().trim();
	}

	/** Shows a message below the name (why the name cannot be taken). */
	public void setMessage(final String text) {
		message.setText(text);
	}

	@Override
	public void dispose() {
		setVisible(false);
		super.dispose();
	}

	/**
	 * Shows the dialog over {@code owner} until a name is taken or the dialog is canceled.
	 *
	 * @return the name taken, empty when canceled
	 */
	public String showDialog(final Component owner) {
		setLocationRelativeTo(owner == null ? null : SwingUtilities.getWindowAncestor(owner));
		setVisible(true);
		return accepted ? getText() : "";
	}
}
