/*
 * Checks the labels SliderBinder makes for a JSlider and how ChoiceComboBox turns one string into
 * its items.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Dictionary;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

class SliderBinderTest {

	@Test
	void labelsAtQuartersWhenNoTicksAndAtTheMaximum() {
		JSlider slider = new JSlider(0, 100);
		Dictionary<Integer, JComponent> labels = SliderBinder.createLabels(slider, v -> v + " cm");
		// With no major tick spacing the labels fall at quarters of 0..100, that is 0, 25, 50, 75
		// and 100; with a spacing of 50 they are 0, 50 and 100.
		assertEquals(5, labels.size());
		assertEquals("0 cm", ((JLabel) labels.get(0)).getText());
		assertEquals("100 cm", ((JLabel) labels.get(100)).getText());
		slider.setMajorTickSpacing(50);
		assertEquals(3, SliderBinder.createLabels(slider, String::valueOf).size());
	}

	@Test
	void choicesAreSplitAndTrimmed() {
		ChoiceComboBox combo = new ChoiceComboBox();
		// Commas, semicolons and bars all separate choices, pieces are trimmed and empty ones
		// dropped, so " a , b;;c| " gives a, b and c, with the first selected.
		combo.setChoices(" a , b;;c| ");
		assertEquals(3, combo.getItemCount());
		assertEquals("a", combo.getSelectedChoice());
		assertEquals("c", combo.getItemAt(2));
	}
}
