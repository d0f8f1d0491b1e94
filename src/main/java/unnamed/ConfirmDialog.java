package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A modal dialog that asks the user to confirm: OK runs the action set with {@link #onConfirm}, cancel
 * closes the dialog only.
 */
public class ConfirmDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private Runnable action;

	public ConfirmDialog() {
		this("?");
	}

	public ConfirmDialog(final String question) {
		setModal(true);
		final JLabel label = new JLabel(question);
		label.setBorder(new EmptyBorder(10, 10, 10, 10));
		final JButton ok = new JButton("OK");
		ok.addActionListener(e -> confirm());
		final JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(label, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
	}

	/** Sets the action run when the user confirms. */
	public void onConfirm(final Runnable action) {
		this.action = action;
	}

	/** Runs the action (if any) and closes the dialog. */
	public void confirm() {
		dispose();
		if (action != null) {
			action.run();
		}
	}
}
