package unnamed;

import java.util.EventObject;

/** Event about a view of the application: the view that became active ({@code null}: none). */
public class ViewEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final ImageListener view;

	public ViewEvent(final Object source, final ImageListener view) {
		super(source);
		this.view = view;
	}

	public ImageListener getView() {
		return view;
	}
}
