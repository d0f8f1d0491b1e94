package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Reads the parts of a scan file: its {@link FileHeader}, its XML section, and logical byte ranges
 * (which skip the checksums at the end of every page).
 */
public final class FileIo {

	private FileIo() {
	}

	/**
	 * Reads and checks the header of the file.
	 *
	 * @throws IOException when the file is shorter than a header or has another signature
	 */
	public static FileHeader readHeader(final File file) throws FileNotFoundException, IOException {
		final byte[] bytes = new byte[FileHeader.SIZE];
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			in.readFully(bytes);
		} catch (final java.io.EOFException ex) {
			throw new IOException("file too short for a header: " + file, ex);
		}
		final ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
		final FileHeader header = new FileHeader();
		header.signature = new String(bytes, 0, 8, StandardCharsets.US_ASCII);
		if (!FileHeader.SIGNATURE.equals(header.signature)) {
			throw new IOException("not a scan file (signature " + header.signature + "): " + file);
		}
		buffer.position(8);
		header.majorVersion = buffer.getInt();
		header.minorVersion = buffer.getInt();
		header.physicalLength = buffer.getLong();
		header.xmlPhysicalOffset = buffer.getLong();
		header.xmlLogicalLength = buffer.getLong();
		header.pageSize = buffer.getLong();
		header.layout = new FileHeader.Paging(header.pageSize);
		return header;
	}

	/** Reads the bytes of the XML section. */
	public static byte[] readXmlBytes(final File file, final FileHeader header) throws FileNotFoundException, IOException {
		if (header.xmlLogicalLength > Integer.MAX_VALUE) {
			throw new IOException("XML section too long: " + header.xmlLogicalLength);
		}
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			return readLogical(in, header.layout, header.xmlPhysicalOffset, (int) header.xmlLogicalLength);
		}
	}

	/**
	 * Reads logical bytes, skipping the page checksums.
	 *
	 * @param physicalOffset where the range starts in the file
	 * @param length number of data bytes
	 */
	public static byte[] readLogical(final RandomAccessFile in, final FileHeader.Paging layout, final long physicalOffset, final int length)
			throws IOException {
		final byte[] out = new byte[length];
		long physical = physicalOffset;
		int done = 0;
		while (done < length) {
			final long inPage = physical % layout.pageSize;
			if (inPage >= layout.dataSize()) {
				physical += layout.pageSize - inPage;
				continue;
			}
			final int chunk = (int) Math.min(length - done, layout.dataSize() - inPage);
			in.seek(physical);
			in.readFully(out, done, chunk);
			done += chunk;
			physical += chunk;
		}
		return out;
	}

	/** The physical offset that lies the given number of data bytes after a physical offset. */
	public static long advance(final FileHeader.Paging layout, final long physicalOffset, final long length) {
		return layout.toPhysical(layout.toLogical(physicalOffset) + length);
	}

	/** Parses the XML section; null when it is not well-formed. */
	public static Document parseXml(final byte[] bytes) {
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			final DocumentBuilder builder = factory.newDocumentBuilder();
			return builder.parse(new ByteArrayInputStream(bytes));
		} catch (final Exception ex) {
			Log.logger.error("cannot parse the XML section: " + ex.getMessage());
			return null;
		}
	}
}
