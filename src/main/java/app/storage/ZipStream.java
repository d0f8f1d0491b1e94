/*
 * Reads one zip entry of a ZipResource. Each open call opens the zip file anew, looks up the entry
 * at the resource's path, and returns a stream that closes the zip file when the stream itself is
 * closed.
 */
package app.storage;

import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.ZipEntries;

/** The entry of a {@link ZipResource}: the data of its zip entry (the zip file stays open while the stream is). */
public class ZipStream extends ResourceEntry {

	private final ZipResource resource;

	ZipStream(ZipResource resource) {
		this.resource = resource;
	}

	@Override
	protected InputStream open() throws IOException {
		ZipFile zip = resource.zipSource.openZipFile();
		try {
			ZipEntry entry = ZipEntries.find(resource.getPath(), zip);
			if (entry == null) {
				throw new FileNotFoundException(resource.zipSource + ": " + resource.getPath());
			}
			return new FilterInputStream(zip.getInputStream(entry)) {
				@Override
				public void close() throws IOException {
					try {
						super.close();
					} finally {
						zip.close();
					}
				}
			};
		} catch (IOException | RuntimeException e) {
			// Any failure before the stream is handed over closes the zip here, because no
			// returned stream exists yet to close it.
			zip.close();
			throw e;
		}
	}

	@Override
	public boolean exists() {
		return resource.isPresent(false);
	}

	@Override
	public String toString() {
		return resource.zipSource + "!" + resource.getPath();
	}
}
