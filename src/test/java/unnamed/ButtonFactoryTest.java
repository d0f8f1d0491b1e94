/*
 * Checks ButtonFactory: the static creators set rollover, pressed and selected icons from the
 * names given, and an instance builds one button per label, with enablement and visibility from
 * its EditMode and with all of them in one selection group.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

class ButtonFactoryTest {

	@Test
	void thirdIconIsPressedForButtonsAndSelectedForToggles() {
		// With three icons a plain button uses the third as pressed icon and has no selected icon,
		// while a radio button uses it as selected icon instead.
		final JButton button = ButtonFactory.createButton(null, ButtonFactory.icons("a", "b", "c"), "set", "cmd",
				null, null, 16);
		assertNotNull(button.getRolloverIcon());
		assertNotNull(button.getPressedIcon());
		assertNull(button.getSelectedIcon());
		assertEquals("cmd", button.getActionCommand());

		final JRadioButton radio = ButtonFactory.createRadioButton(null, ButtonFactory.iconName("a", "b", "c"), "set",
				null, null, null, 16);
		assertNotNull(radio.getSelectedIcon());
		assertNull(radio.getPressedIcon());

		// The toggle creator takes four icon names, filling both pressed and selected icons, at
		// the size 24 given.
		final JRadioButton toggle = ButtonFactory.createToggleButton(Messages.DEFAULT, "a", "b", "c", "d", "set", null,
				null, null, 24);
		assertNotNull(toggle.getPressedIcon());
		assertNotNull(toggle.getSelectedIcon());
		assertEquals(24, toggle.getIcon().getIconWidth());
	}

	@Test
	void entryButtonsFollowTheEditModeAndFormOneGroup() {
		// Three labels give three toggle buttons; READ_ONLY disables them but keeps them shown.
		final List<AbstractButton> buttons = new ButtonFactory(Messages.NONE, Messages.NONE, null,
				ButtonFactory.labels("x", "y", "z"), 16, EditMode.READ_ONLY, false, JToggleButton.class, null, null,
				null).createButtons();
		assertEquals(3, buttons.size());
		for (final AbstractButton button : buttons) {
			assertTrue(button instanceof JToggleButton);
			assertFalse(button.isEnabled());
			assertTrue(button.isVisible());
		}
		// Selecting the second button clears the first, which shows they share a button group.
		buttons.get(0).setSelected(true);
		buttons.get(1).setSelected(true);
		assertFalse(buttons.get(0).isSelected());
		final ButtonModel model = buttons.get(1).getModel();
		assertTrue(model.isSelected());

		// A single null label still gives one button, and HIDDEN makes it invisible.
		final List<AbstractButton> hidden = new ButtonFactory(Messages.NONE, Messages.NONE, (String) null, 32,
				EditMode.HIDDEN, true, JButton.class).createButtons();
		assertEquals(1, hidden.size());
		assertFalse(hidden.get(0).isVisible());
	}
}
