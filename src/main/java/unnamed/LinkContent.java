package unnamed;

import java.util.Objects;

/**
 * The link of a newsletter item: the address it points to.
 */
public class LinkContent implements LinkTypes {
	private final NewsItem owner;
	private final String address;

	public LinkContent(NewsItem owner, String address) {
		this.owner = owner;
		this.address = address;
	}

	/** @return the item the link belongs to */
	public NewsItem getOwner() {
		return owner;
	}

	@Override
	public String name() {
		return address;
	}

	@Override
	public String toString() {
		return address;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LinkContent && Objects.equals(address, ((LinkContent) o).address);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(address);
	}
}
