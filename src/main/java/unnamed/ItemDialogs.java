package unnamed;

import java.awt.Window;
import java.nio.file.Path;

/**
 * The dialogs of the document records of clip sources: opening the {@link DocumentDialog} of a source,
 * and saving a document record from it.
 */
public final class ItemDialogs {

	private ItemDialogs() {
	}

	/**
	 * Opens the document dialog of a clip source over a window, and waits for it.
	 *
	 * @return the result of the dialog
	 */
	public static DialogResult open(final Window owner, final ClipSource source, final AppConfig config,
			final Settings4 app) {
		final DocumentDialog dialog = new DocumentDialog(owner, config, source);
		dialog.setLocationRelativeTo(owner != null ? owner : app == null ? null : app.getFrame());
		return dialog.showAndGetResult();
	}

	/**
	 * Saves the document record of a request.
	 *
	 * @param owner the dialog that saves
	 * @param request the clip source of the document
	 * @param paths the folders of the application
	 * @param name the name of the document
	 * @param binderPath the binder folder of the document
	 * @param revision the revision typed
	 * @param path the path written into the request ({@code ""}: unchanged)
	 * @param description the description typed
	 * @param document the document record
	 * @param pending whether the document waits for validation
	 * @param detail the status text
	 * @return {@link ResultCode#FILEOK} when the record was written, else {@link ResultCode#FILEERROR}
	 */
	public static DialogResult save(final DocumentDialog owner, final ClipSource request, final AppPaths paths,
			final String name, final Path binderPath, final String revision, final String path,
			final String description, final Document2 document, final boolean pending, final String detail) {
		if (document == null) {
			return new DialogResult(ResultCode.FILEERROR, detail);
		}
		document.setName(name);
		document.setDescription(description);
		document.setBinder(binderPath != null && binderPath.getFileName() != null ? binderPath.getFileName().toString() : "");
		if (pending) {
			document.setStatus(DocumentStatus.PENDING, true);
		}
		if (path != null && !path.isEmpty()) {
			request.setProperty(DocumentKey.PATH, path);
		}
		if (revision != null && !revision.isEmpty()) {
			request.setProperty(DocumentKey.REVISION, revision);
		}
		final boolean saved = document.save();
		return new DialogResult(saved ? ResultCode.FILEOK : ResultCode.FILEERROR, detail);
	}
}
