package unnamed;

import java.util.Date;

/**
 * A document that can be exported as a package ({@link ExportTask2}): its author, version and dates
 * go into the package header.
 */
public interface ExportSource {

	/** @return who made the document */
	String getCreator();

	/** @return the program version the document was saved with */
	String getVersion();

	/** @return when the document was last changed, null if unknown */
	Date getModifiedDate();

	/** @return when the document was made, null if unknown */
	Date getCreatedDate();
}
