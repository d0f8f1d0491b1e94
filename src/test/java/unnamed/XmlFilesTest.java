package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class XmlFilesTest {

	@Test
	void headerIsKeptWhenTheContentIsWrittenAgain(@TempDir Path dir) throws Exception {
		File file = dir.resolve("pose.xml").toFile();
		byte[] header = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
		Files.write(file.toPath(), header);
		Files.write(file.toPath(), "<a><b>1</b></a>".getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.APPEND);

		FileState state = XmlFiles.readState(file);
		assertArrayEquals(header, state.header);
		assertEquals(15, state.contentLength);
		Document doc = XmlFiles.parseDocument(XmlFiles.openContent(file, state));
		assertEquals("1", doc.getElementsByTagName("b").item(0).getTextContent());

		try (AtomicFileWriter out = new AtomicFileWriter(file, state.header, state.options)) {
			out.write("<c/>".getBytes(StandardCharsets.UTF_8));
		}
		byte[] written = Files.readAllBytes(file.toPath());
		assertEquals(7, written.length);
		assertEquals("<c/>", new String(written, 3, 4, StandardCharsets.UTF_8));
		try (var files = Files.list(dir)) {
			assertEquals(1, files.count());
		}
	}

	@Test
	void fileWithoutXmlIsRefused(@TempDir Path dir) throws Exception {
		File file = dir.resolve("x.txt").toFile();
		Files.writeString(file.toPath(), "no markup");
		assertThrows(IOException.class, () -> XmlFiles.readState(file));
	}
}
