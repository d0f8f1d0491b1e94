/*
 * Holds a setting name as a key: two keys with equal names, including two null names, are equal
 * and hash alike.
 */
package unnamed;

import java.util.Objects;

/**
 * Names an application setting whose changes listeners follow ({@link Application2#addSettingListener}).
 */
public final class SettingKey {
	private final String name;

	public SettingKey(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SettingKey && Objects.equals(name, ((SettingKey) o).name);
	}

	@Override
	public int hashCode() {
		// Agrees with equals; a null name hashes to 0.
		return Objects.hashCode(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
