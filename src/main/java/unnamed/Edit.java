package unnamed;

/**
 * A named edit of a scene object (e.g. a changed part), which a key frame of a camera path may apply
 * (see {@link Account#applyTo}); its values by name.
 */
public class Edit {

	private final String name;
	private final Attributes2 values;

	public Edit(final String name, final Attributes2 values) {
		this.name = name;
		this.values = values == null ? new Attributes2() : values;
	}

	public String getName() {
		return name;
	}

	public Attributes2 getValues() {
		return values;
	}

	@Override
	public String toString() {
		return name;
	}
}
