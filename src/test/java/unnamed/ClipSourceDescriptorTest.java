/*
 * Checks ClipSource.readDescriptor on bytes written by DataOutputStream: a count, then for each
 * entry a UTF key, a one-byte type code and a value, with source name and id added under "source"
 * and "sourceId". A zero count gives null, and a negative count or unknown code throws
 * IOException. Also checks pair storage in Attributes2.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class ClipSourceDescriptorTest {

	private interface Writer {
		void write(DataOutputStream out) throws IOException;
	}

	/**
	 * Wraps what the writer emits in an ArchiveInput, closing the data stream first so every byte
	 * reaches the array.
	 */
	private static ArchiveInput input(Writer writer) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			writer.write(out);
		}
		return new ArchiveInput(new ByteArrayInputStream(bytes.toByteArray()));
	}

	@Test
	void readsTypedEntriesAndTheSource() throws IOException {
		ArchiveInput in = input(out -> {
			out.writeInt(4);
			out.writeUTF("id");
			out.writeByte('I');
			out.writeInt(7);
			out.writeUTF("title");
			out.writeByte('S');
			out.writeUTF("Floor 1");
			out.writeUTF("visible");
			out.writeByte('Z');
			out.writeBoolean(true);
			out.writeUTF("size");
			out.writeByte('J');
			out.writeLong(1L << 40);
			out.writeInt(99); // what follows the descriptor stays unread
		});
		Attributes2 descriptor = ClipSource.readDescriptor(in, "site", "s-1");
		assertEquals(7, (int) descriptor.get("id"));
		assertEquals("Floor 1", descriptor.get("title"));
		assertEquals(Boolean.TRUE, descriptor.get("visible"));
		assertEquals(1L << 40, descriptor.get("size"));
		assertEquals("site", descriptor.get("source"));
		assertEquals("s-1", descriptor.get("sourceId"));
		// Reading stops after the fourth entry, so the trailing int is still next in the stream.
		assertEquals(99, in.readInt());
	}

	@Test
	void emptySlotIsNullAndBadInputFails() throws IOException {
		assertNull(ClipSource.readDescriptor(input(out -> out.writeInt(0)), "a", "b"));
		// A count of -1 and the unknown type code Q each throw IOException.
		assertThrows(IOException.class, () -> ClipSource.readDescriptor(input(out -> out.writeInt(-1)), "a", "b"));
		assertThrows(IOException.class, () -> ClipSource.readDescriptor(input(out -> {
			out.writeInt(1);
			out.writeUTF("x");
			out.writeByte('Q');
		}), "a", "b"));
	}

	@Test
	void pairsKeepTheirSecondValue() {
		Attributes2 attributes = new Attributes2();
		Section section = new Section();
		// putPair stores two values under one key; get returns the first and getSecond the second,
		// or null for a key without a pair.
		attributes.putPair(section, "first", "second");
		assertEquals("first", attributes.get(section));
		assertEquals("second", attributes.getSecond(section));
		assertNull(attributes.getSecond("other"));
	}
}
