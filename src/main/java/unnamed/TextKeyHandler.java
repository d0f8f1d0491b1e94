package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The custom name text of the {@link ScanImportFrame} was typed in: the output names are built
 * again.
 */
public class TextKeyHandler extends KeyAdapter {

	private final ScanImportFrame frame;

	public TextKeyHandler(final ScanImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		frame.applyNamingOptions();
	}
}
