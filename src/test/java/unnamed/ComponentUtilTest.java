/*
 * Exercises the Swing helpers of ComponentUtil: enabling components recursively, a text-field
 * change listener, and coloured HTML text. The listener test builds the field and listener on the
 * event dispatch thread and flushes that thread before checking what the listener saw.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ComponentUtilTest {

	@Test
	void enablingReachesNestedComponentsOfTheAskedKind() {
		final JPanel panel = new JPanel();
		final JPanel inner = new JPanel();
		final JRadioButton radio = new JRadioButton();
		final JButton button = new JButton();
		inner.add(radio);
		panel.add(inner);
		panel.add(button);

		// Only components of the given class are changed, however deep they sit; the panel and the
		// plain button stay enabled.
		ComponentUtil.setEnabled(panel, false, JRadioButton.class);
		assertFalse(radio.isEnabled());
		assertTrue(button.isEnabled());
		assertTrue(panel.isEnabled());

		ComponentUtil.setEnabledAll(panel, false);
		assertFalse(panel.isEnabled());
		assertFalse(inner.isEnabled());
		assertFalse(button.isEnabled());

		// The children are enabled again while the panel itself stays disabled.
		ComponentUtil.setChildrenEnabled(panel, true);
		assertFalse(panel.isEnabled());
		assertTrue(radio.isEnabled());
		assertTrue(button.isEnabled());
	}

	@Test
	void changeListenerIsToldOncePerCompleteChangeAndMaySetTheText() throws Exception {
		final JTextField field = new JTextField("ab");
		final List<String> seen = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			ComponentUtil.addChangeListener(field, e -> {
				final String text = ((JTextField) e.getSource()).getText();
				seen.add(text);
				// Cutting the text inside the listener causes one more notification, which sees
				// "abc" and stops there, since it is no longer than three characters.
				if (text.length() > 3) {
					field.setText(text.substring(0, 3));
				}
			});
			field.setText("abcdef");
		});
		// Two empty tasks drain the event queue, so notifications queued on the dispatch thread,
		// including the one caused by the cut, have run before the check.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		// Replacing the text gives one notification, not one for the removal and another for the
		// insertion.
		assertEquals(List.of("abcdef", "abc"), seen);
		assertEquals("abc", field.getText());
	}

	@Test
	void styledTextIsColouredEscapedHtml() {
		// Angle brackets and the ampersand are escaped, and blue becomes the lower-case hex code.
		assertEquals("<html><font color=\"#0000ff\">a &lt;b&gt; &amp; c</font></html>",
				ComponentUtil.styled(Color.BLUE, "a <b> & c"));
	}
}
