/*
 * Models a resource read out of a zip archive. Entries come from ZipStream, and presence is
 * checked by opening the archive again on each call.
 */
package app.storage;

import java.io.IOException;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import annotations.NonNull;
import unnamed.ZipEntries;

class ZipResource extends FileResource {

	public final ZipSource zipSource;

	protected ZipResource(@NonNull Path path, @NonNull ZipSource fetcher, @NonNull FileStore2 store) {
		// The archive path also serves as the fetcher key of the locator.
		super(path, fetcher, path, store);
		this.zipSource = fetcher;
	}

	@Override
	public SourceType getType() {
		return SourceType.ZIP_STREAM;
	}

	@Override
	protected synchronized ResourceEntry createEntry() throws IOException {
		return new ZipStream(this);
	}

	@Override
	public boolean isPresent(boolean flush) {
		// No existence flag is cached here, so flush is ignored; the archive is closed again
		// before returning.
		try (ZipFile zf = zipSource.openZipFile()) {
			return ZipEntries.find(path, zf) != null;
		} catch (IOException e) {
			// an unreadable archive counts as absent
		}
		return false;
	}
}
