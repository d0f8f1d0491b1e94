package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Pressing a preview of the tool options: the preview tool (code 3202) is activated with the pressed
 * model, and the preview panel becomes active.
 */
public class PreviewAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	/** Mode code of the preview tool. */
	static final int PREVIEW_MODE = 3202;

	private final transient ToolOptionPanel panel;

	public PreviewAction(ToolOptionPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String model = e.getActionCommand();
		if (e.getSource() instanceof AbstractButton && (model == null || model.isEmpty())) {
			model = ((AbstractButton) e.getSource()).getToolTipText();
		}
		Editor editor = panel.getController().getEditor();
		int currentTag = editor != null ? editor.getTag() : -1;
		if (panel.isAllowed(currentTag, PREVIEW_MODE, model) && ToolOptionPanel.getPreviewPanel() != null) {
			ToolOptionPanel.getPreviewPanel().setActive(true);
		}
	}
}
