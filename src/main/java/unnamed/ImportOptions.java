package unnamed;

/** How imported items are taken into a book: whether existing items of the same name are replaced. */
public class ImportOptions {
	private boolean replaceExisting;
	private boolean keepOrder = true;

	public boolean isReplaceExisting() {
		return this.replaceExisting;
	}

	public void setReplaceExisting(final boolean replaceExisting) {
		this.replaceExisting = replaceExisting;
	}

	public boolean isKeepOrder() {
		return this.keepOrder;
	}

	public void setKeepOrder(final boolean keepOrder) {
		this.keepOrder = keepOrder;
	}
}
