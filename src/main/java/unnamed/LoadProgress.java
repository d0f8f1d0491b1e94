package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultBoundedRangeModel;

/**
 * A 0..100 range model that follows the progress of a background task, for a progress bar.
 */
public class LoadProgress extends DefaultBoundedRangeModel implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;

	private final String label;

	public LoadProgress(javax.swing.SwingWorker<?, ?> task, String label) {
		super(0, 0, 0, 100);
		this.label = label;
		task.addPropertyChangeListener(this);
	}

	public String getLabel() {
		return label;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// a SwingWorker tells its listeners on the event thread
		if ("progress".equals(evt.getPropertyName())) {
			setValue((Integer) evt.getNewValue());
		}
	}
}
