package unnamed;

import java.awt.Window;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The display context of a view host ({@link AppHost}): the display values (level, distance, height,
 * offset, scale and their visibility) in an attribute store, the session whose active page is shown,
 * the render quality, and the settings dialogs open on it, which are refreshed when a value changes.
 */
public class AppContext2 {
	public static final String LEVEL = "level";
	public static final String DISTANCE = "distance";
	public static final String HEIGHT = "height";
	public static final String OFFSET = "offset";
	public static final String SCALE = "scale";
	/** Suffix of the keys telling whether a value is shown. */
	public static final String VISIBLE = ".visible";

	private final Attributes2 attributes = new Attributes2();
	private final List<Window> settingsDialogs = new CopyOnWriteArrayList<>();
	private Session2 session = new Session2();
	private Quality quality = Quality.MEDIUM;

	/** @return the display values */
	public Attributes2 getAttributes() {
		return attributes;
	}

	/** @return the site views of the application */
	public Collection<SceneNode> getNodes() {
		return AppContext.getInstance().getNodes();
	}

	public Session2 getSession() {
		return session;
	}

	public void setSession(Session2 session) {
		this.session = session;
	}

	/** @return the page shown, null if none */
	public Page getActivePage() {
		return session == null ? null : session.getActivePage();
	}

	public Quality getQuality() {
		return quality;
	}

	public void updateLevel(double value, boolean visible) {
		update(LEVEL, value, visible);
	}

	public void updateDistance(double value, boolean visible) {
		update(DISTANCE, value, visible);
	}

	public void updateHeight(double value, boolean visible) {
		update(HEIGHT, value, visible);
	}

	public void updateOffset(double value, boolean visible) {
		update(OFFSET, value, visible);
	}

	public void updateScale(double value, boolean visible) {
		update(SCALE, value, visible);
	}

	/** Stores a display value and redraws the site views. */
	private void update(String key, double value, boolean visible) {
		attributes.put(key, value);
		attributes.put(key + VISIBLE, visible);
		for (SceneNode node : getNodes()) {
			node.refresh(false);
		}
		for (Window dialog : settingsDialogs) {
			dialog.repaint();
		}
	}

	public void addSettingsDialog(Window dialog) {
		if (!settingsDialogs.contains(dialog)) {
			settingsDialogs.add(dialog);
		}
	}

	public void removeSettingsDialog(Window dialog) {
		settingsDialogs.remove(dialog);
	}
}
