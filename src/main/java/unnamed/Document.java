package unnamed;

/**
 * The model a file is loaded into (see FileLoadTask): the body the load is limited to, the application whose
 * settings apply, and what the last load gave (number of points and the transform of the loaded data).
 */
public class Document {
	/** the body the loaded points are limited to, null for all */
	public Solid filterTarget;
	/** transform of the data of the last load, null when none */
	public Transform loadTransform;
	/** number of points of the last load */
	public int loadedCount;

	private final Application2 settings;

	public Document(Application2 settings, Solid filterTarget) {
		this.settings = settings;
		this.filterTarget = filterTarget;
	}

	public Application2 getSettings() {
		return settings;
	}
}
