package unnamed;

import java.util.List;
import java.util.Objects;

/**
 * A named set of marker settings (see {@link LevelPreset}, {@link SizePreset}), shown by its name.
 *
 * @param <P> the kind of preset
 */
public abstract class NamedPreset<P extends NamedPreset<P>> {
	private final String name;

	protected NamedPreset(String name) {
		this.name = name;
	}

	/** @return whether the other preset has the same values */
	public abstract boolean sameValues(P other);

	/** @return the preset of {@code standard} (other than {@code preset}) with the values of {@code preset}, else {@code preset} */
	protected static <P extends NamedPreset<P>> P match(P preset, List<P> standard) {
		for (P candidate : standard) {
			if (candidate != preset && preset.sameValues(candidate)) {
				return candidate;
			}
		}
		return preset;
	}

	@Override
	public String toString() {
		return Objects.toString(name, "");
	}
}
