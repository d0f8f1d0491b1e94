package unnamed;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.function.IntFunction;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;

/**
 * Puts value labels under sliders: one label at each major tick (or at the ends and at every quarter
 * when the slider has no major ticks), the text made by a formatter.
 */
public final class SliderBinder {
	/** Parts the range is cut into when a slider has no major tick spacing. */
	static final int DEFAULT_PARTS = 4;

	private SliderBinder() {
	}

	/**
	 * Labels the slider with the values as the formatter writes them.
	 *
	 * @param slider    the slider
	 * @param formatter text of a slider value
	 */
	public static void bindLabels(JSlider slider, IntFunction<String> formatter) {
		slider.setLabelTable(createLabels(slider, formatter));
		slider.setPaintLabels(true);
		slider.addPropertyChangeListener("model", e -> slider.setLabelTable(createLabels(slider, formatter)));
	}

	/** Labels the slider with its plain values. */
	public static void bindDefaultLabels(JSlider slider) {
		bindLabels(slider, String::valueOf);
	}

	/** @return the labels of the slider values: at each major tick, and at the maximum */
	static Dictionary<Integer, JComponent> createLabels(JSlider slider, IntFunction<String> formatter) {
		int min = slider.getMinimum();
		int max = slider.getMaximum();
		int step = slider.getMajorTickSpacing();
		if (step <= 0) {
			step = Math.max(1, (max - min) / DEFAULT_PARTS);
		}
		Hashtable<Integer, JComponent> labels = new Hashtable<>();
		for (int value = min; value <= max; value += step) {
			labels.put(value, new JLabel(formatter.apply(value)));
		}
		labels.put(max, new JLabel(formatter.apply(max)));
		return labels;
	}
}
