package unnamed;

import java.math.BigInteger;

/** A licensed module: its name and its quota (how many files it may convert). */
public class ModuleInfo {
	private final String name;
	private final BigInteger version;

	public ModuleInfo(final String name, final BigInteger version) {
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return this.name;
	}

	/** The quota of the module. */
	public BigInteger getVersion() {
		return this.version;
	}

	@Override
	public String toString() {
		return this.name + " = " + this.version;
	}
}
