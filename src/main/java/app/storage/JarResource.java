package app.storage;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import annotations.NonNull;
import unnamed.FileFilter2;
import unnamed.Log;

public class JarResource extends ResourceLocator {

	private Path jarFile;
	private boolean valid;
	private final FileFilter2 source;

	final URL url;

	// string table, decoded when the class is loaded
	private static final String[] strings;

	static {
		String[] table = new String[2];
		unpack(table, 0, "", 15, 88);
		strings = table;
	}

	/**
	 * Splits a packed string into length-prefixed chunks and decodes each of them into the table.
	 * Returns the next free index of the table.
	 */
	private static int unpack(String[] table, int count, String packed, int length, int key) {
		int pos = 0;
		while (true) {
			table[count++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			length = packed.charAt(pos++);
		}
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 36;
		case 1:
			return 117;
		case 2:
			return 125;
		case 3:
			return 45;
		case 4:
			return 70;
		case 5:
			return 76;
		default:
			return 112;
		}
	}


	/**
	 * Assume URL is already pointing to the resource entry and check if JAR contains desired entry
	 */
	private static boolean hasJarEntry(@NonNull URL url) {

		try {
			if(!(url.openConnection() instanceof JarURLConnection connection)) {
				return false;
			}
			URL jarUrl = connection.getJarFileURL();
			// rejects JAR locations that are no valid file paths
			Paths.get(jarUrl.toURI());

			/*
			 * The entry name follows the '!' separator of the URL path
			 */
			String path = url.getPath();
			String jarPath = path.substring(path.indexOf('!') + 1);
			while (jarPath.startsWith("")) {
				jarPath = jarPath.substring(1);
			}

			JarFile jar = connection.getJarFile();
			ZipEntry entry = jar.getEntry(jarPath);
			return entry != null;

		} catch (URISyntaxException|IOException e) {
			return false;
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
			return false;
		}

	}

	/**
	 * Creates a stream entry reading from the JAR
	 */
	@Override
	protected ResourceEntry createEntry() {
		return new JarStream(this);
	}

	@Override
	protected <G> boolean sameSourceAs(AbstractResource<G> other) {
		if ( other instanceof JarResource) {
			return ((JarResource) other).url.equals(this.url);
		}
		return false;
	}

	public JarResource(@NonNull URL url, @NonNull Path jarFile, @NonNull FileStore2 store) {
		super(store);
		this.url = Objects.requireNonNull(url);
		this.jarFile = Objects.requireNonNull(jarFile);
		this.valid = isPresent(true);

		this.source = FileFilter2.forFile(url.getFile());
	}

	@Override
	public FileFilter2 getSource() {
		return source;
	}

	@Override
	public String getLocation() {
		return url.toString();
	}

	@Override
	public long getLength(boolean flush) {
		try {
			return url.openConnection().getContentLengthLong();
		} catch (IOException e) {
			return -1L;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(strings[0]).append(super.toString());
		sb.append(strings[1]).append(url.toString());


		return sb.toString();
	}

	@Override
	public boolean isPresent(boolean flush) {
		if (flush) {
			valid = hasJarEntry(url);
		}
		return valid;
	}

	@Override
	public SourceType getType() {
		return SourceType.IN_JAR_STREAM;
	}

	@Override
	public ResourceRef getLocator() {
		return new ResourceRef<>(AppInfo.APP_PACKAGE, jarFile);
	}
}
