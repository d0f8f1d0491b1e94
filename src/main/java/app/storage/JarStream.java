package app.storage;

import java.io.IOException;
import java.io.InputStream;

/** The entry of a {@link JarResource}: the data at its JAR URL. */
public class JarStream extends ResourceEntry {

	private final JarResource resource;

	public JarStream(JarResource resource) {
		this.resource = resource;
	}

	@Override
	protected InputStream open() throws IOException {
		return resource.url.openStream();
	}

	@Override
	public boolean exists() {
		return resource.isPresent(false);
	}

	@Override
	public String toString() {
		return resource.getLocation();
	}
}
