package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A panel of the inspection window that shows a selection of objects of a book in a 3D viewer. The canvas is
 * put in when the panel is made active (it needs a display).
 */
public abstract class ScenePanel extends JPanel implements ViewerHost {
	private static final long serialVersionUID = 1L;

	private final SceneViewer viewer = new SceneViewer();
	private final Set<Object> selection = new LinkedHashSet<>();
	private final JPanel viewArea = new JPanel(new BorderLayout());
	private Book book;
	private boolean active;
	private Filter filter = new Filter(true, 1.0, 0);

	protected ScenePanel() {
		super(new BorderLayout());
		viewArea.add(new JLabel("", SwingConstants.CENTER), BorderLayout.CENTER);
		add(viewArea, BorderLayout.CENTER);
	}

	@Override
	public SceneViewer getViewer() {
		return viewer;
	}

	public boolean isActive() {
		return active;
	}

	/** Makes the panel active: its canvas is shown and its view updated. */
	public void setActive(boolean active) {
		this.active = active;
		if (active && viewArea.getComponentCount() > 0 && !(viewArea.getComponent(0) instanceof java.awt.Canvas)) {
			try {
				java.awt.Canvas canvas = viewer.getCanvas();
				viewArea.removeAll();
				viewArea.add(canvas, BorderLayout.CENTER);
				viewArea.revalidate();
			} catch (RuntimeException | Error e) {
				Log.logger.warn("3D view not available: " + e);
			}
		}
		if (active) {
			viewer.show(selection, filter);
		}
	}

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	/**
	 * Shows the given objects of a book.
	 *
	 * @param notify whether the panel's listeners are told of the new selection
	 */
	public void setSelection(Collection<?> objects, Book book, boolean notify) {
		selection.clear();
		if (objects != null) {
			selection.addAll(objects);
		}
		this.book = book;
		viewer.show(selection, filter);
		selectionChanged(notify);
	}

	public List<Object> getSelection() {
		return new ArrayList<>(selection);
	}

	/** Called after the selection changed. */
	protected void selectionChanged(boolean notify) {
	}

	/** Puts a component (a tool bar) at a side of the panel. */
	protected void setBar(JComponent bar, String position) {
		add(bar, position);
		revalidate();
	}
}
