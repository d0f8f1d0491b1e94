package unnamed;

import javax.swing.JPopupMenu;

// Popup menu that clears its owner's popup reference when hidden.
class OwnerPopupMenu extends JPopupMenu {

	final ProgressHost owner;

	// Error message.
	private final static String errorTag;
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0: mask = 24; break;
				case 1: mask = 107; break;
				case 2: mask = 10; break;
				case 3: mask = 78; break;
				case 4: mask = 123; break;
				case 5: mask = 21; break;
				default: mask = 70; break;
			}
			chars[index] = (char) (chars[index] ^ (69 ^ mask));
			index++;
		} while (index < chars.length);
		errorTag = new String(chars).intern();
	}

	OwnerPopupMenu(ProgressHost owner) {
		this.owner = owner;
	}

	@Override
	/**
	 * Overrides the <i>setVisible()</i> method in order to reset parent's pop-up
	 * menu pointer, in case of visible state set to false.
	 * @param b - a boolean where 'false" means non-visible, 'true' visible.
	 */
	public void setVisible(boolean b) {

		try {
			super.setVisible(b);
		}
		catch (Exception e) {

			Log.logger.error(errorTag);
			Log.logger.error(Log.stackTraceOf(e));
		}

		if ((b) || (owner.popupMenu!=this)) return;

		owner.popupMenu = null;
	}
}
