/*
 * Checks that the notification area numbers the views it receives in the order they are added,
 * applies the hover mode to them, and places them in one shared container in that order. Card
 * implements the view interface with no-op or fixed answers and records only the index and mode
 * the area gives it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The notification area owns its views and lays them out one under the other. */
class NotificationAreaTest {

	/** A plain card (the subscription card has a hidden string table). */
	static final class Card extends JPanel implements NotificationView {
		private static final long serialVersionUID = 1L;
		/**
		 * Starts at -1, so a test can tell whether the area assigned an index.
		 */
		int index = -1;
		/**
		 * The last mode passed to applyMode; it stays null until the area calls it.
		 */
		ViewFactory mode;

		@Override public void setTitle(String title) { }
		@Override public String getTitle() { return ""; }
		@Override public void setIndex(int index) { this.index = index; }
		@Override public int getIndex() { return index; }
		@Override public LogSession getType() { return NotificationType.SUBSCRIPTIONNOTIFICATION; }
		/**
		 * Returns the card itself, so whatever component the area places is the card.
		 */
		@Override public Component applyMode(ViewFactory m) { this.mode = m; return this; }
		@Override public void refresh() { }
		@Override public AbstractButton getExpandButton() { return new JButton(); }
		@Override public List<String> getItems() { return new ArrayList<>(); }
		@Override public void addItem(String reference) { }
		@Override public void addItems(String[] references) { }
		@Override public void removeItem(String reference) { }
		@Override public void removeItems(String[] references) { }
		@Override public void onChanged() { }
		@Override public LoadOptions getDetails() { return null; }
		@Override public void update(String details, String reference) { }
		@Override public void showText(String text) { }
	}

	@Test
	void viewsAreNumberedAndShownInOrder() {
		Settings4.NotificationArea area = new Settings4.NotificationArea();
		Card first = new Card();
		Card second = new Card();
		area.addView(first);
		area.addView(second);

		// Indices follow the order of addView, starting at 0.
		assertEquals(0, first.getIndex());
		assertEquals(1, second.getIndex());
		// The area called applyMode on the first card with HOVER.
		assertEquals(ViewFactory.HOVER, first.mode);
		assertSame(first.getParent(), second.getParent());
		assertTrue(SwingUtilities.isDescendingFrom(second, area));
		// The second card sits at position 1 in the shared parent's component list, right after
		// the first.
		assertEquals(1, first.getParent().getComponentZOrder(second));
	}
}
