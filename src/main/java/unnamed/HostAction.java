package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * An action of a button of a tool bar: it is recorded under the host's macro id (so that the user's
 * steps can be replayed) and then performed.
 */
abstract class HostAction implements ActionListener {
	/** The recorded actions, as {@code macroId:command}. */
	private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<>());

	protected final ToolBar toolBar;
	protected final String macroId;
	protected final String command;
	protected final AbstractButton button;

	HostAction(ToolBar toolBar, String macroId, String command, AbstractButton button) {
		this.toolBar = toolBar;
		this.macroId = macroId;
		this.command = command;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RECORDED.add(macroId + ':' + command);
		perform();
	}

	/** Does what the button is for. */
	protected abstract void perform();
}
