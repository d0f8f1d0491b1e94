package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

/**
 * A window beside a program's main frame that shows the lines of its log.
 */
public class LogWindow extends JDialog {

	private static final long serialVersionUID = 1L;

	private final LogArea area = new LogArea();

	public LogWindow(Frame owner) {
		super(owner, false);
		setTitle(owner == null ? "" : owner.getTitle());
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
		setSize(640, 400);
		setLocationRelativeTo(owner);
	}

	/** Removes all text. */
	public void clear() {
		area.setText("");
	}

	/** Adds the text at the end. */
	public void append(String text) {
		area.append(text);
	}

	/** All text shown. */
	public String getText() {
		return area.getText();
	}
}
