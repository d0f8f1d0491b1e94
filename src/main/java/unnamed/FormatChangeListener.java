package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Loads the archives again when another load mode (folder only, or with sub-folders) is chosen. */
public class FormatChangeListener implements ItemListener {

	private final MainFrame5 frame;

	public FormatChangeListener(final MainFrame5 frame) {
		this.frame = frame;
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			frame.updateState(1);
		}
	}
}
