package app.storage;

/** Where the data of a resource comes from. */
public enum SourceType {
	/** a file of the file system */
	FILE,
	/** an entry of a zip file */
	ZIP_STREAM,
	/** memory */
	RAM,
	/** an entry of a JAR on the class path */
	IN_JAR_STREAM
}
