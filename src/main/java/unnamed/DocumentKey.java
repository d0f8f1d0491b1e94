package unnamed;

/** Keys of the properties of a document request or archive. */
public enum DocumentKey {
	PATH, FILE, REVISION
}
