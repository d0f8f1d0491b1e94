package unnamed;

import java.io.File;

/**
 * A reader of one 3D file format that the import dialog can use: the format it reads and the import
 * options that make sense for its files.
 */
public interface Importer {

	/** The format read. */
	FileFormat getFormat();

	/** True if the first import option (alternate axis order) applies to the files of this format. */
	boolean isFirstOptionSupported();

	/** True if the file holds coordinates that may be placed in a coordinate system. */
	boolean hasCoordinates(File file);

	/** True if the files of this format need a unit to be chosen. */
	boolean hasUnits();

	/** True if the imported items can be selected automatically after the import. */
	boolean supportsAutoSelect();
}
