package unnamed;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * A command of a context menu: its text, its action command (also the tool tip key) and what it runs; a
 * checked item shows a check mark. An item without action only shows its text.
 */
public class MenuItem implements MenuEntry {
	private final Messages text;
	private final boolean checkable;
	private final boolean selected;
	private final String command;
	private final Runnable action;
	private boolean enabled = true;

	public MenuItem(Messages text, String command, Runnable action) {
		this.text = text;
		this.checkable = false;
		this.selected = false;
		this.command = command;
		this.action = action;
	}

	public MenuItem(Messages text, boolean selected, String command, Runnable action) {
		this.text = text;
		this.checkable = true;
		this.selected = selected;
		this.command = command;
		this.action = action;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getText() {
		return text == null ? "" : text.toString();
	}

	/** Runs the item's action (nothing for an item without one). */
	public void run() {
		if (action != null && enabled) {
			action.run();
		}
	}

	@Override
	public JComponent toComponent() {
		JMenuItem item = checkable ? new JCheckBoxMenuItem(getText(), selected) : new JMenuItem(getText());
		if (command != null) {
			item.setActionCommand(command);
		}
		item.setEnabled(enabled && action != null);
		item.addActionListener(e -> run());
		return item;
	}
}
