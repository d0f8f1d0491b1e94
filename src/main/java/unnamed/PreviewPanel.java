package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * A row of preview buttons (the trained models of the tool options), each of a given cell size. While the
 * panel is not active no preview is selected.
 */
public class PreviewPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final List<AbstractButton> buttons = new ArrayList<>();
	private boolean active;

	public PreviewPanel(List<ButtonFactory> items, Dimension cellSize) {
		super(new FlowLayout(FlowLayout.LEFT, 2, 2));
		if (items != null) {
			for (ButtonFactory item : items) {
				for (AbstractButton button : item.createButtons()) {
					button.setPreferredSize(cellSize);
					buttons.add(button);
					add(button);
				}
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (AbstractButton button : buttons) {
			button.setEnabled(enabled);
		}
	}

	public boolean isActive() {
		return active;
	}

	/** Activates the panel; an inactive panel has no selected preview. */
	public void setActive(boolean active) {
		this.active = active;
		if (!active) {
			for (AbstractButton button : buttons) {
				button.setSelected(false);
			}
		}
	}
}
