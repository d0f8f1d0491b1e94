package app.storage;

import java.nio.charset.StandardCharsets;

/**
 * The contents of a resource file loaded by the {@link FileStore2}, or the mark of a missing one.
 */
public final class FileEntry {

	private final FileSource source;
	private final byte[] data;

	FileEntry(FileSource source, byte[] data) {
		this.source = source;
		this.data = data;
	}

	public FileSource getSource() {
		return source;
	}

	/** Whether the resource was found. */
	public boolean exists() {
		return data != null;
	}

	/** The contents, empty for a missing resource. */
	public byte[] readBytes() {
		return data == null ? new byte[0] : data.clone();
	}

	/** The contents as UTF-8 text, empty for a missing resource. */
	public String readText() {
		return data == null ? "" : new String(data, StandardCharsets.UTF_8);
	}

	@Override
	public String toString() {
		return source + (data == null ? " (missing)" : " (" + data.length + " bytes)");
	}
}
