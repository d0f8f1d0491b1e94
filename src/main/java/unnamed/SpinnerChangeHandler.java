package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The start id of the {@link ScanImportFrame} changed: the output names are built again.
 */
public class SpinnerChangeHandler implements ChangeListener {

	private final ScanImportFrame frame;

	public SpinnerChangeHandler(final ScanImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		frame.applyNamingOptions();
	}
}
