package unnamed;

/** How imported items are taken into a book: whether existing items of the same name are replaced. */
public class ImportOptions {
	private boolean replaceExisting;
	private boolean keepOrder = true;
}
