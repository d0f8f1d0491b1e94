/*
 * Builds scan files in a paged layout, where each page ends in checksum bytes, and checks that
 * FileIo reads the header and XML section through FileHeader.Paging's mapping between logical and
 * physical offsets. The helpers lay logical bytes onto pages with 0xEE filling each page's tail,
 * and place a header and XML at a logical offset. The tests then read the header through
 * readLogical and readHeader, pull and parse the XML, and check the offset arithmetic on its own.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/** The scan file layout: header, paged logical data, XML section. */
class FileIoTest {

	/**
	 * A small page leaves 28 data bytes per page, so even the header has to cross a page boundary.
	 */
	static final int PAGE = 32;

	/** Lays logical bytes out on pages of {@link #PAGE} bytes (the last 4 of each page: checksum). */
	static byte[] paged(byte[] logical) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int data = PAGE - 4;
		for (int pos = 0; pos < logical.length; pos += data) {
			// The last chunk may be short, but the loop still pads it to a full page, so the
			// result is always a whole number of pages.
			int n = Math.min(data, logical.length - pos);
			out.write(logical, pos, n);
			for (int i = n; i < PAGE; i++) {
				out.write(0xEE);
			}
		}
		return out.toByteArray();
	}

	/** A file: the header on the first pages, then the XML section. */
	static File scanFile(Path dir, String xml) throws IOException {
		byte[] xmlBytes = xml.getBytes(StandardCharsets.UTF_8);
		FileHeader.Paging layout = new FileHeader.Paging(PAGE);
		long xmlLogical = 2 * (PAGE - 4); // the header takes the first two pages' data
		// With 28 data bytes per page, logical 56 starts the third page, which is physical 2 * 32
		// = 64.
		long xmlPhysical = layout.toPhysical(xmlLogical);
		ByteBuffer h = ByteBuffer.allocate(FileHeader.SIZE).order(ByteOrder.LITTLE_ENDIAN);
		h.put(FileHeader.SIGNATURE.getBytes(StandardCharsets.US_ASCII));
		// Major version 1 and minor 0, then a physical length of 0, the XML physical offset, the
		// XML length and the page size, which thereby lands at logical byte 40.
		h.putInt(1).putInt(0);
		h.putLong(0);
		h.putLong(xmlPhysical);
		h.putLong(xmlBytes.length);
		h.putLong(PAGE);
		// The logical image holds the header at 0 and the XML at 56, with zeros in between.
		byte[] logical = new byte[(int) xmlLogical + xmlBytes.length];
		System.arraycopy(h.array(), 0, logical, 0, FileHeader.SIZE);
		System.arraycopy(xmlBytes, 0, logical, (int) xmlLogical, xmlBytes.length);
		File f = dir.resolve("scan.e57").toFile();
		Files.write(f.toPath(), paged(logical));
		return f;
	}

	@Test
	void readsHeaderAndXmlAcrossPages() throws Exception {
		// the header itself spans two pages: its fields must be read from the logical bytes
		String xml = "<e57Root><data3D><vectorChild><name>s1</name></vectorChild></data3D></e57Root>";
		File f = scanFile(Files.createTempDirectory("scan"), xml);
		// the header is read from the physical start: only its first 28 bytes lie before a checksum
		byte[] raw = Files.readAllBytes(f.toPath());
		// readLogical skips physical bytes 28 to 31, so the page size at logical 40 (page 1,
		// offset 12) is taken from physical 32 + 12 = 44.
		byte[] logicalHeader = FileIo.readLogical(new RandomAccessFile(f, "r"), new FileHeader.Paging(PAGE), 0, FileHeader.SIZE);
		ByteBuffer b = ByteBuffer.wrap(logicalHeader).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(PAGE, b.getLong(40));
		assertEquals(raw[PAGE - 4], (byte) 0xEE);

		byte[] xmlBytes = xml.getBytes(StandardCharsets.UTF_8);
		FileHeader header = new FileHeader();
		header.layout = new FileHeader.Paging(PAGE);
		// The XML offset is set by hand to physical 64, and the length is the XML's UTF-8 byte
		// count.
		header.xmlPhysicalOffset = header.layout.toPhysical(2 * (PAGE - 4));
		header.xmlLogicalLength = xmlBytes.length;
		assertArrayEquals(xmlBytes, FileIo.readXmlBytes(f, header));
		Document doc = FileIo.parseXml(FileIo.readXmlBytes(f, header));
		assertNotNull(doc);
		assertEquals("s1", doc.getElementsByTagName("name").item(0).getTextContent());
	}

	@Test
	void readsHeaderFieldsAndRefusesOtherFiles(@TempDir Path dir) throws Exception {
		// a header that fits the first page (large pages)
		ByteBuffer h = ByteBuffer.allocate(FileHeader.SIZE).order(ByteOrder.LITTLE_ENDIAN);
		h.put(FileHeader.SIGNATURE.getBytes(StandardCharsets.US_ASCII));
		// Major 1, minor 2, physical length 4096, XML offset 1024, XML length 77, page size 1024.
		// A 1024-byte page holds the whole header in its data part, so no checksum breaks it.
		h.putInt(1).putInt(2).putLong(4096).putLong(1024).putLong(77).putLong(1024);
		File f = dir.resolve("a.e57").toFile();
		Files.write(f.toPath(), h.array());
		FileHeader header = FileIo.readHeader(f);
		assertEquals(1, header.majorVersion);
		assertEquals(2, header.minorVersion);
		assertEquals(4096, header.physicalLength);
		assertEquals(1024, header.xmlPhysicalOffset);
		assertEquals(77, header.xmlLogicalLength);
		assertEquals(1024, header.layout.pageSize);

		File other = dir.resolve("b.e57").toFile();
		// A header-sized file of zero bytes is refused, and so is a 10-byte file that is shorter
		// than the header.
		Files.write(other.toPath(), new byte[FileHeader.SIZE]);
		assertThrows(IOException.class, () -> FileIo.readHeader(other));
		File shortFile = dir.resolve("c.e57").toFile();
		Files.write(shortFile.toPath(), new byte[10]);
		assertThrows(IOException.class, () -> FileIo.readHeader(shortFile));
		// Malformed XML gives null rather than an exception.
		assertNull(FileIo.parseXml("<a><b></a>".getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void mapsLogicalAndPhysicalOffsets() {
		FileHeader.Paging p = new FileHeader.Paging(1024);
		// With 1020 data bytes per page, toPhysical adds 4 for each whole page passed: 1020 maps
		// to 1024, and 2045 maps to 2053. advance from physical 1010 by 20 uses the 10 bytes up to
		// 1020, skips the checksum, and lands 10 bytes into the next page, at 1034.
		assertEquals(0, p.toPhysical(0));
		assertEquals(1019, p.toPhysical(1019));
		assertEquals(1024, p.toPhysical(1020));
		assertEquals(2048 + 5, p.toPhysical(2 * 1020 + 5));
		assertEquals(2 * 1020 + 5, p.toLogical(2048 + 5));
		assertEquals(1024 + 10, FileIo.advance(p, 1010, 20));
	}
}
