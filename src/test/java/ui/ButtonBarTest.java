/*
 * Checks that a press below a ButtonBar's bounds reaches none of its buttons.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Dimension;
import java.awt.geom.RoundRectangle2D;

import org.junit.jupiter.api.Test;

import unnamed.ClickEvent;
import unnamed.EventType;

class ButtonBarTest {

	@Test
	void clickBelowTheBarPressesNoButton() {
		// This bar cannot collapse, reacts to mouse presses, and has a rounded shape covering its
		// own size. A press 5 pixels below its height therefore lies outside it.
		final ButtonBar bar = new ButtonBar(null) {
			@Override
			protected boolean isCollapsible() {
				return false;
			}

			@Override
			protected int getPressEventType() {
				return EventType.EVT_TYPE_MOUSE_PRESSED.mask();
			}

			@Override
			public RoundRectangle2D computeShape(Dimension dim) {
				return new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 10, 10);
			}
		};
		final ToolbarButton button = new ToolbarButton(20, null);
		bar.addItem(button);
		assertFalse(bar.handle(new ClickEvent(EventType.EVT_TYPE_MOUSE_PRESSED, 10, bar.getHeight() + 5)));
		assertFalse(button.isPressed());
	}
}
