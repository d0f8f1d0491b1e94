package unnamed;

/**
 * The formats of the data file of an encoded point cloud.
 */
public enum PointCloudFormat {
	/** Binary samples, level by level. */
	FORMAT_POINT_CLOUD_DEFAULT("cloud.dat"),
	/** Text: the index header of an indexing job ({@link IndexWriter}). */
	FORMAT_POINT_CLOUD_TEXT("cloud.txt");

	private final String fileName;

	PointCloudFormat(final String fileName) {
		this.fileName = fileName;
	}

	/** The name of the data file in the job folder. */
	public String fileName() {
		return fileName;
	}

	/** Same as {@link #fileName()}. */
	public String getFileName() {
		return fileName;
	}
}
