package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The repository the document records are validated in: the documents sent to it (registered) and the
 * changes of them (updated).
 */
public class DocumentRepository {

	private final List<Document2> documents = new ArrayList<>();

	/** Sends a document to the repository. */
	public synchronized void register(final Document2 document) {
		if (!documents.contains(document)) {
			documents.add(document);
		}
	}

	/** Sends the changes of a document; a document not sent yet is sent. */
	public synchronized void update(final Document2 document) {
		register(document);
		document.save();
	}

	public synchronized List<Document2> getDocuments() {
		return Collections.unmodifiableList(new ArrayList<>(documents));
	}
}
