package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The book of a stand-alone start: no project file, only the documents named on the command line. */
public class EmptyBook extends Book {

	private static final List<Path> documentFiles = new ArrayList<>();

	public static synchronized void setDocumentFiles(final List<Path> files) {
		documentFiles.clear();
		documentFiles.addAll(files);
	}
}
