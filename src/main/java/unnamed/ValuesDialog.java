/*
 * Shows labelled whole-number spinners in a dialog and returns what was chosen. The constructor
 * only stores the message. showDialog rebuilds the content on each call, shows it, and returns the
 * array that the OK handler filled in, or null after cancel or closing the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for whole numbers, each with its label and range, in spinners.
 */
public class ValuesDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final String message;
	private Integer[] result;

	/**
	 * @param message text shown above the values
	 */
	public ValuesDialog(String title, boolean modal, String message, Frame owner) {
		super(owner, title, modal);
		this.message = message;
	}

	/**
	 * Shows the dialog (modal) with one spinner per value.
	 *
	 * @return the values set, null when cancelled
	 */
	public Integer[] showDialog(String[] labels, Integer[] values, Integer[] minimums, Integer[] maximums) {
		// Reset so that cancelling after an earlier OK still returns null.
		result = null;
		JPanel fields = new JPanel(new GridLayout(labels.length, 2, 8, 4));
		JSpinner[] spinners = new JSpinner[labels.length];
		for (int i = 0; i < labels.length; i++) {
			// All four arrays are read by the same index, so each must be at least as long as
			// labels, and the bounds must not be null.
			int min = minimums[i];
			int max = maximums[i];
			// SpinnerNumberModel rejects a start value outside [min, max], so it is clamped first;
			// a null value starts at min. For example, min 1, max 10 and value 15 gives 10.
			int value = Math.max(min, Math.min(max, values[i] == null ? min : values[i]));
			spinners[i] = new JSpinner(new SpinnerNumberModel(value, min, max, 1));
			fields.add(new JLabel(labels[i]));
			fields.add(spinners[i]);
		}
		JButton ok = new JButton(Messages.get("ok"));
		ok.addActionListener(e -> {
			result = new Integer[spinners.length];
			for (int i = 0; i < spinners.length; i++) {
				result[i] = (Integer) spinners[i].getValue();
			}
			dispose();
		});
		JButton cancel = new JButton(Messages.get("cancel"));
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		if (message != null && !message.isEmpty()) {
			content.add(new JLabel(message), BorderLayout.NORTH);
		}
		content.add(fields, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
		// Only a modal dialog blocks in setVisible; otherwise this returns at once, before OK can
		// be pressed.
		return result;
	}
}
