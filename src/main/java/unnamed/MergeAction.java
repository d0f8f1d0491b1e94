package unnamed;

import java.util.List;

import javax.swing.JFrame;

/**
 * Tool bar action "merge" of the time-line window ({@link MainFrame2}): adds the elements of a trace file
 * to those of the table of the open tab.
 */
public class MergeAction extends ImportAction {

	private static final long serialVersionUID = 1L;

	public MergeAction(final MainFrame2 owner, final String name, final JFrame frame) {
		super(owner, name, frame);
	}

	@Override
	protected void take(final ElementStore store, final List<Attributes2> elements) {
		for (final Attributes2 element : elements) {
			store.add(element);
		}
	}
}
