package unnamed;

/**
 * The stored state of a {@link CheckRow}: whether it is enabled, whether its details are given,
 * and its three values (see {@link Strings2#applyCheckRow} and {@link Strings2#fillCheckRow}).
 */
public class RowSettings {

	/** Name of the row the settings were taken from. */
	public String name;

	public boolean enabled;

	public boolean details;

	public float x0Text;

	public float x1Text;

	public float x2Text;

	/** Takes over the state of a row. */
	public void update(final String name, final boolean enabled, final boolean details, final float x0,
			final float x1, final float x2) {
		this.name = name;
		this.enabled = enabled;
		this.details = details;
		this.x0Text = x0;
		this.x1Text = x1;
		this.x2Text = x2;
	}
}
