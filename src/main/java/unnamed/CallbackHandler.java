package unnamed;

import java.awt.event.ActionListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The owner of notification cards ({@link NotificationView}): it is called when a card is expanded,
 * must be shown again or changed. The static methods hand out the progress monitors of jobs started
 * from the user interface.
 */
public interface CallbackHandler {

	/** The monitors handed out by {@link #lookup}, by title. */
	Map<String, ProgressMonitor> MONITORS = new ConcurrentHashMap<>();

	/**
	 * @param view the card
	 * @return what the card's expand button does
	 */
	ActionListener onExpand(NotificationView view);

	/** Shows the cards again. */
	void update();

	/** A card changed. */
	void notifyChanged(NotificationView view);

	/**
	 * Creates the progress monitor of a job.
	 *
	 * @param title       name of the job
	 * @param description what it does
	 * @param progress    first percentage, negative for none
	 * @return the monitor
	 */
	static ProgressMonitor create(String title, String description, float progress) {
		ProgressMonitor monitor = ProgressMonitors.create(title);
		monitor.setDescription(description);
		if (progress >= 0) {
			monitor.accept(progress, null);
		}
		return monitor;
	}

	/**
	 * The active progress monitor of a job title; a new one when there is none.
	 *
	 * @param owner    the owner of the job, null for the application
	 * @param title    name of the job
	 * @param progress first percentage of a new monitor, negative for none
	 * @return the monitor
	 */
	static ProgressMonitor lookup(Object owner, String title, float progress) {
		String key = (owner == null ? "" : owner.getClass().getName() + ':') + title;
		return MONITORS.compute(key, (k, old) -> old != null && old.isActive() ? old : create(title, title, progress));
	}
}
