package unnamed;

import java.util.Map;

/**
 * The scene node of a dockable panel of the application: a registry node that also knows the application's
 * settings of the panel, opens archives and passes tool events on to the application.
 */
public class PovNode extends ProjectRegistry {
	private static final long serialVersionUID = 1L;

	/** Settings that give a fallback for missing keys. */
	public static class Settings extends Attributes2 {
		private static final long serialVersionUID = 1L;

		public Settings(Map<?, ?> values) {
			super(values);
		}

		/** The value of the key as text, or the fallback when there is none. */
		public String resolve(Object key, String fallback) {
			Object value = get(key);
			return value == null ? fallback : value.toString();
		}
	}

	private final Settings attributes;

	public PovNode(String nodeName, Attributes2 settings) {
		super(nodeName);
		this.attributes = new Settings(settings == null ? new Attributes2() : settings);
	}

	public Settings getAttributes() {
		return attributes;
	}

	/**
	 * Shows an archive in this node.
	 *
	 * @param show whether the node is shown
	 * @param track whether the node follows the archive's format
	 */
	public void openArchive(ArchiveFile archive, boolean show, boolean track) {
		setArchive(archive);
		setShown(show);
		setTracking(track);
	}

	/** Passes a tool event about a subject to the application's listeners. */
	public void post(ToolEvent event, Object subject) {
		Application2.getToolEvents().fire(event, subject);
	}
}
