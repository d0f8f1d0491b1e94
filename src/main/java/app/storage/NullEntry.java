package app.storage;

import java.io.InputStream;

/** An entry without data: its stream is empty. */
public class NullEntry extends ResourceEntry {

	@Override
	protected InputStream open() {
		return InputStream.nullInputStream();
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public String toString() {
		return "(empty)";
	}
}
