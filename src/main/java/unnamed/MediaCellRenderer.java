package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Shows a media item in a list by its file name (videos marked with a play sign), the full path as tool tip.
 */
public class MediaCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof MediaItem) {
			MediaItem item = (MediaItem) value;
			setToolTipText(String.valueOf(item.getPath()));
			setIcon(UIManager.getIcon("FileView.fileIcon"));
			setText((item instanceof VideoItem ? "\u25b6 " : "") + item.getName());
		}
		return this;
	}
}
