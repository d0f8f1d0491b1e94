package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.EventListenerList;

/**
 * A slider with a title and the current value beside it.
 * <p>
 * Either over a range of numbers, or over a list of names (one step per name, the name of the
 * step shown as value). Listeners are told by an {@link ActionEvent} whenever the value
 * changes.
 */
public class LabeledSlider extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel titleLabel;
	private final JSlider slider;
	private final JLabel valueLabel;
	private final String[] names;
	private final EventListenerList valueListeners = new EventListenerList();

	/**
	 * A slider over a range of numbers.
	 *
	 * @param title the title
	 * @param min the smallest value
	 * @param max the largest value
	 * @param value the value set first
	 */
	public LabeledSlider(final String title, final int min, final int max, final int value) {
		this(title, null, new JSlider(min, max, Math.max(min, Math.min(max, value))));
	}

	/**
	 * A slider over a list of names.
	 *
	 * @param title the title
	 * @param names the names of the steps
	 * @param index the step set first
	 */
	public LabeledSlider(final String title, final String[] names, final int index) {
		this(title, names.clone(),
				new JSlider(0, Math.max(0, names.length - 1), Math.max(0, Math.min(names.length - 1, index))));
	}

	private LabeledSlider(final String title, final String[] names, final JSlider slider) {
		super(new BorderLayout(5, 0));
		this.names = names;
		this.slider = slider;
		this.titleLabel = new JLabel(title);
		this.valueLabel = new JLabel();
		if (names != null) {
			slider.setSnapToTicks(true);
			slider.setMajorTickSpacing(1);
			slider.setPaintTicks(true);
			final Dictionary<Integer, JComponent> labels = new Hashtable<>();
			for (int i = 0; i < names.length; i++) {
				labels.put(i, new JLabel(names[i]));
			}
			slider.setLabelTable(labels);
		}
		add(titleLabel, BorderLayout.WEST);
		add(slider, BorderLayout.CENTER);
		add(valueLabel, BorderLayout.EAST);
		showValue();
		slider.addChangeListener(e -> {
			showValue();
			fireValueChanged();
		});
	}

	/** @return the value (the index of the step for a slider over names) */
	public int getValue() {
		return slider.getValue();
	}

	/** Sets the value (kept within the range). */
	public void setValue(final int value) {
		slider.setValue(value);
	}

	/** Same as {@link #getValue()}. */
	public Integer getSliderValue() {
		return getValue();
	}

	/** Same as {@link #setValue(int)}. */
	public void setSliderValue(final int value) {
		setValue(value);
	}

	/** Sets the largest value. */
	public void setMaximum(final int max) {
		slider.setMaximum(max);
	}

	/** Adds a listener told of every change of the value. */
	public void addValueListener(final ActionListener listener) {
		valueListeners.add(ActionListener.class, listener);
	}

	/** Same as {@link #addValueListener(ActionListener)}. */
	public void addSliderListener(final ActionListener listener) {
		addValueListener(listener);
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		titleLabel.setEnabled(enabled);
		slider.setEnabled(enabled);
		valueLabel.setEnabled(enabled);
	}

	/** The text shown for the current value: the name of the step, or the number. */
	String valueText() {
		final int value = slider.getValue();
		if (names != null && value >= 0 && value < names.length) {
			return names[value];
		}
		return Integer.toString(value);
	}

	private void showValue() {
		valueLabel.setText(valueText());
	}

	private void fireValueChanged() {
		final ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, valueText());
		for (final ActionListener listener : valueListeners.getListeners(ActionListener.class)) {
			listener.actionPerformed(event);
		}
	}
}
