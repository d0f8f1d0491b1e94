/*
 * Tests the header reader on streams built in memory that hold a count followed by name and value
 * texts. A well-formed header gives a lookup from names to values and logs no error. A negative
 * count, or a stream that ends before the promised pairs are complete, gives null and logs one
 * error each.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class HeaderReaderTest {

    /**
     * Writes the count with writeInt and each text with writeUTF, so pairs holds names and values
     * alternately and count is the number of pairs, not texts. Count and pairs need not agree,
     * which is how the error cases are built.
     */
    private static ArchiveInput stream(int count, String... pairs) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(count);
            for (String text : pairs) {
                out.writeUTF(text);
            }
        }
        return new ArchiveInput(new ByteArrayInputStream(bytes.toByteArray()));
    }

    @Test
    void readsNamedTexts() throws IOException {
        ImportLog log = new ImportLog();
        // Count 2 with four texts makes two pairs: name to site and version to 3.
        Attributes2 header = HeaderReader.read(stream(2, "name", "site", "version", "3"), log);
        assertEquals("site", header.get("name"));
        assertEquals("3", header.get("version"));
        assertEquals(0, log.getErrorCount());
    }

    @Test
    void badOrShortHeadersAreErrors() throws IOException {
        ImportLog log = new ImportLog();
        assertNull(HeaderReader.read(stream(-1), log));
        // Count 2 promises two pairs but only one text follows, so reading runs off the end of the
        // stream.
        assertNull(HeaderReader.read(stream(2, "name"), log));
        assertEquals(2, log.getErrorCount());
    }
}
