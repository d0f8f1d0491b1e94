package unnamed;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys typed into the field of a {@link SearchBar}: enter starts the search; other keys show the
 * typed text in the normal text colour.
 */
public class KeyListenerAdapter extends KeyAdapter {

	private final SearchBar bar;

	public KeyListenerAdapter(final SearchBar bar) {
		this.bar = bar;
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			bar.applySearch();
			return;
		}
		if (!bar.searchField.getText().equals(bar.placeholder)) {
			bar.searchField.setForeground(bar.textColor != null ? bar.textColor : Color.BLACK);
		}
	}
}
