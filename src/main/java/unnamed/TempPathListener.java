package unnamed;

/**
 * Follows a path field of the {@link MainWindow}: the temporary path changed: the free space is checked
 * again, as for the output path.
 */
public class TempPathListener extends OutputPathListener {

	public TempPathListener(final MainWindow window) {
		super(window);
	}
}
