package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reads and writes XML files that may have bytes in front of their content (see {@link FileState}).
 * The state of a file is kept after it was read or written, and used again while the file keeps its length.
 */
public final class XmlFiles {

	private static final Map<File, FileState> STATES = new ConcurrentHashMap<>();

	private XmlFiles() {
	}

	/** The state of the file: the bytes in front of its first '<' are its header. */
	public static FileState readState(File file) throws IOException {
		FileState known = STATES.get(file.getAbsoluteFile());
		long length = file.length();
		if (known != null && known.fileLength == length) {
			return known;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		int start = 0;
		while (start < bytes.length && bytes[start] != '<') {
			start++;
		}
		if (start == bytes.length) {
			throw new IOException(file + " holds no XML content");
		}
		FileState state = new FileState(Arrays.copyOf(bytes, start),
				new CopyOption[] { StandardCopyOption.REPLACE_EXISTING }, bytes.length - start, bytes.length);
		STATES.put(file.getAbsoluteFile(), state);
		return state;
	}

	/** The content of the file, without its header. */
	public static InputStream openContent(File file, FileState state) throws IOException {
		byte[] bytes = Files.readAllBytes(file.toPath());
		int skip = Math.min(bytes.length, state.header == null ? 0 : state.header.length);
		return new ByteArrayInputStream(bytes, skip, bytes.length - skip);
	}

	/** Parses the XML content; the stream is closed. */
	public static Document parseDocument(InputStream in) throws IOException {
		try (InputStream content = in) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(content);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/** Keeps the state of the file after it was written. */
	public static void writeState(File file, FileState state) {
		STATES.put(file.getAbsoluteFile(), state);
	}
}
