/*
 * Tests reading bit-packed values. Values are unpacked lowest bit first from words given one at a
 * time by a supplier, and value = offset + scale × raw. Bits left over at the end of one reader
 * are carried into the next reader. 64-bit words are also read, along with a plain accessor of
 * whole values.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

/** Bit-packed field values of a record section. */
class Layer3Test {

	/** Packs values of a bit width, lowest bit first. */
	static byte[] pack(int bits, long... values) {
		// Bits are laid out lowest first within each byte: value bit b goes to stream position
		// pos, stored in byte pos / 8 at bit pos % 8. The array is rounded up to whole bytes.
		byte[] out = new byte[(values.length * bits + 7) / 8];
		int pos = 0;
		for (long v : values) {
			for (int b = 0; b < bits; b++, pos++) {
				if (((v >>> b) & 1) != 0) {
					out[pos / 8] |= (byte) (1 << (pos % 8));
				}
			}
		}
		return out;
	}

	@Test
	void unpacksValuesAcrossWordsAndScalesThem() {
		// Five 3-bit values take 15 bits, so 2 bytes. The third value, 7, uses bits 6 to 8 and so
		// crosses from the first byte into the second.
		byte[] data = pack(3, 5, 2, 7, 1, 6);
		ByteBuffer b = ByteBuffer.wrap(data);
		Layer3 layer = new Layer3(3, () -> Byte.toUnsignedInt(b.get()), 5, 8, null, 0.0, 1.0);
		long[] got = new long[5];
		for (int i = 0; i < 5; i++) {
			got[i] = layer.next().longValue();
		}
		org.junit.jupiter.api.Assertions.assertArrayEquals(new long[] { 5, 2, 7, 1, 6 }, got);
		assertFalse(layer.hasNext());
		// Asking past the last value throws rather than returning a stale value.
		assertThrows(IllegalStateException.class, layer::next);

		ByteBuffer c = ByteBuffer.wrap(pack(4, 3, 9));
		Layer3 scaled = new Layer3(4, () -> Byte.toUnsignedInt(c.get()), 2, 8, null, 10.0, 0.5);
		// Offset 10 and scale 0.5 turn the raw values 3 and 9 into 10 + 0.5 × 3 = 11.5 and 10 +
		// 0.5 × 9 = 14.5.
		assertEquals(11.5, scaled.next().doubleValue());
		assertEquals(14.5, scaled.next().doubleValue());
	}

	@Test
	void carriesLeftOverBitsIntoTheNextBuffer() {
		// 12 bits of one value: 8 in the first buffer, 4 in the second (with the next value)
		long first = 0xABC;
		long second = 0x5;
		// 0xABC fills byte 0 with 0xBC and the low half of byte 1 with 0xA. 0x5 fills the high
		// half of byte 1, giving 0x5A, and byte 2 stays 0.
		byte[] all = pack(12, first, second);
		ByteBuffer a = ByteBuffer.wrap(new byte[] { all[0] });
		ByteBuffer b = ByteBuffer.wrap(new byte[] { all[1], all[2] });
		// the first buffer holds no whole value: its byte is carried over
		Layer3 l1 = new Layer3(12, () -> Byte.toUnsignedInt(a.get()), 0, 8, null, 0, 1);
		assertEquals(8, l1.carryBits);
		// With l1 given, the first value joins the 8 carried bits 0xBC with the low 4 bits 0xA of
		// the next byte.
		Layer3 l2 = new Layer3(12, () -> Byte.toUnsignedInt(b.get()), 2, 8, l1, 0, 1);
		assertEquals(first, l2.next().longValue());
		assertEquals(second, l2.next().longValue());
	}

	@Test
	void readsSixtyFourBitWords() {
		ByteBuffer b = ByteBuffer.allocate(16).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.putLong(-1L).putLong(0x0123456789ABCDEFL).flip();
		Layer3 layer = new Layer3(64, b::getLong, 2, 64, null, 0, 1);
		// A 64-bit word of all ones is read as the signed value -1.
		assertEquals((double) -1L, layer.next().doubleValue());
		Accessor plain = new Accessor(() -> 7, 1);
		assertEquals(7, plain.next().intValue());
		// An accessor made for one value has none left after one next call.
		assertEquals(0, plain.remaining());
	}
}
