package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import model.Position2;

/** Puts texts and positions on the system clipboard (the copy menus of {@link ClipboardMenus}). */
public final class ClipboardUtil {

	private ClipboardUtil() {
	}

	/** Puts the text on the system clipboard (nothing for null). */
	public static void copyText(final String text) {
		if (text == null) {
			return;
		}
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
	}

	/** Puts the coordinates of the position on the clipboard, as {@link NumberUtils#formatPosition} writes them. */
	public static void copyPosition(final Position2 position) {
		if (position == null) {
			return;
		}
		copyText(NumberUtils.formatPosition(position));
	}
}
