/*
 * Parses one field description from an XML element and turns a ByteBuffer into an Accessor
 * producing that field's values. The constructor reads a type attribute and optional precision,
 * offset, count, scale and shift attributes. From these it derives bitWidth, whether the field is
 * signed, and a default value from the element text. read chooses a float, double or unsigned
 * integer reader for the width. For other widths it returns a Layer3 fed from the next wider word
 * and chained onto a previous Layer3. Decoded numbers pass through applyScale, and for one type
 * also through applyOffset.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.util.function.Supplier;

import org.w3c.dom.Element;

class ValueNode
{
	String nodeName;
	long count;
	private double shift;
	long offset;
	double scale;
	private String type;
	private int bitWidth;
	private boolean signed;
	private Number value;
	private static final String[] strings;
	static {
		final String[] __strings = new String[25];
		String __data = "";
		int __dataLength = __data.length();
		char __length = 6;
		int __key = 30;
		boolean __last = false;
		int __storeIndex = 0;
		int __i = -1;
		// Each entry is prefixed by its length and XOR-masked with the key and its position.
		while (true) {
			__i++;
			char[] __chars = __data.substring(__i, __i + __length).toCharArray();
			int __j = 0;
			do {
				int __mask;
				switch (__j % 7) {
				case 0 :
					__mask = 13;
					break;
				case 1 :
					__mask = 55;
					break;
				case 2 :
					__mask = 103;
					break;
				case 3 :
					__mask = 111;
					break;
				case 4 :
					__mask = 78;
					break;
				case 5 :
					__mask = 126;
					break;
				default :
					__mask = 11;
					break;
				}
				__chars[__j] = (char) (__chars[__j] ^ (__key ^ __mask));
			} while (++__j < __chars.length);
			__strings[__storeIndex++] = new String(__chars).intern();
			if ((__i += __length) < __dataLength) {
				__length = __data.charAt(__i);
				continue;
			}
			if (__last)
				break;
			__data = "";
			__dataLength = __data.length();
			__length = 7;
			__key = 86;
			__i = -1;
			__last = true;
		}
		strings = __strings;
	}

	public ValueNode(Element element)
	{
		boolean flag = AudioFile.isQuiet();
		// Neutral defaults keep an element lacking the first-tested attribute as a zero-valued
		// node that scales by 1.
		bitWidth = 0;
		scale = 1.0;
		offset = 0;
		count = 0;
		shift = 0.0;
		signed = false;
		nodeName = element.getNodeName();
		value = 0;
		if (!element.hasAttribute(strings[22]))
			return;
		type = element.getAttribute(strings[11]);
		String text = element.getTextContent();
		if (element.hasAttribute(strings[13]))
			shift = Double.valueOf(element.getAttribute(strings[1]));
		if (!type.equals(strings[16])) {
			if (type.equals(strings[9])) {
				// A precision attribute selects 32 or 64 bits. An unrecognised value logs a
				// warning and falls back to 64, as does a missing attribute.
				precision: {
					if (element.hasAttribute(strings[17])) {
						String attribute = element.getAttribute(strings[19]);
						if (attribute.equals(strings[0])) {
							bitWidth = 32;
							if (!flag)
								break precision;
						}
						if (attribute.equals(strings[15])) {
							bitWidth = 64;
							if (!flag)
								break precision;
						}
						bitWidth = 64;
						Log.logger.warn(strings[3] + attribute);
						if (flag)
							bitWidth = 64;
					} else
						bitWidth = 64;
				}
				value = AudioFile.parseFloat(text, nodeName + strings[6], false);
				signed = true;
				if (!flag)
					return;
			} else if (!type.equals(strings[2])) {
				Log.logger.warn(strings[14] + type);
				return;
			}
			if (element.hasAttribute(strings[7]) && element.hasAttribute(strings[23])) {
				// An offset and count range sets the width through AudioFile.bitLength, and a
				// negative offset marks the field as signed.
				offset = Long.parseLong(element.getAttribute(strings[10]));
				count = Long.parseLong(element.getAttribute(strings[8]));
				bitWidth = AudioFile.bitLength(offset, count);
				if (Long.parseLong(element.getAttribute(strings[10])) < 0)
					signed = true;
			}
			// Empty text keeps the default value 0.
			if (text == null || text.length() <= 0)
				return;
			value = Long.parseLong(text);
			if (!flag)
				return;
		}
		if (element.hasAttribute(strings[10]) && element.hasAttribute(strings[8]) && element.hasAttribute(strings[18])) {
			offset = Long.parseLong(element.getAttribute(strings[10]));
			count = Long.parseLong(element.getAttribute(strings[8]));
			if (offset < 0)
				signed = true;
			scale = Double.parseDouble(element.getAttribute(strings[24]));
			bitWidth = AudioFile.bitLength(offset, count);
			if (text == null || text.length() <= 0)
				return;
			// For example, text 10 with offset -5 and scale 0.5 gives (10 - 5) * 0.5 = 2.5.
			value = (Long.parseLong(text) + offset) * scale;
			if (!flag)
				return;
		}
		Log.logger.warn(strings[4] + element.toString());
		if (!flag)
			return;
		Log.logger.warn(strings[14] + type);
	}

	public Accessor read(ByteBuffer data, Accessor result) throws IOException
	{
		boolean guard = AudioFile.isLoud();
		if (type.equals(strings[21])) {
			if (bitWidth == 32) {
				FloatBuffer buffer32 = data.asFloatBuffer();
				return new Accessor(() -> applyScale(buffer32.get()), buffer32.capacity());
			} else if (bitWidth == 64) {
				DoubleBuffer buffer64 = data.asDoubleBuffer();
				return new Accessor(() -> applyScale(buffer64.get()), buffer64.capacity());
			}
			// With assertions disabled, a width other than 32 or 64 simply returns null.
			assert false : strings[5];
			return null;
		}
		// Unrecognised types produce no accessor.
		if (!type.equals(strings[20]) && !type.equals(strings[12]))
			return null;
		Supplier<Number> buffer;
		int limit;
		switch (bitWidth) {
		case 8 :
			// Unsigned conversions widen into int or long so a set top bit is not read as
			// negative.
			buffer = () -> Byte.toUnsignedInt(data.get());
			limit = data.limit();
			if (guard)
				break;
		case 16 :
			// order() sets the byte order on data itself, so views taken from data afterwards are
			// little-endian as well.
			ShortBuffer buffer16 = data.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
			buffer = () -> Short.toUnsignedInt(buffer16.get());
			limit = buffer16.limit();
			if (guard)
				break;
		case 32 :
			IntBuffer buffer32 = data.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
			buffer = () -> Integer.toUnsignedLong(buffer32.get());
			limit = buffer32.limit();
			if (guard)
				break;
		case 64 :
			LongBuffer buffer64 = data.asLongBuffer();
			buffer = () -> buffer64.get();
			limit = buffer64.limit();
			if (guard)
				break;
		default :
			// Other widths are read from the next wider word and unpacked by the layer.
			Supplier<Number> rawBuffer;
			int rawBitWidth;
			raw: {
				if (bitWidth < 8) {
					rawBuffer = () -> Byte.toUnsignedInt(data.get());
					rawBitWidth = 8;
					if (guard)
						break raw;
				}
				if (bitWidth < 16) {
					ShortBuffer rawBuffer16 = data.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
					rawBuffer = () -> Short.toUnsignedInt(rawBuffer16.get());
					rawBitWidth = 16;
					if (guard)
						break raw;
				}
				if (bitWidth < 32) {
					IntBuffer rawBuffer32 = data.asIntBuffer();
					rawBuffer = () -> Integer.toUnsignedLong(rawBuffer32.get());
					rawBitWidth = 32;
					if (guard)
						break raw;
				}
				LongBuffer rawBuffer64 = data.asLongBuffer();
				rawBuffer = () -> new BigInteger(Long.toUnsignedString(rawBuffer64.get()));
				rawBitWidth = 64;
			}
			Layer3 layer = null;
			int remainingBitLength;
			if (result instanceof Layer3) {
				layer = (Layer3) result;
				// This count is the number of whole values in the buffer, plus one when signed.
				// For example, 10 bytes, 12-bit values, 4 carried bits and unsigned give (80 + 4)
				// / 12 = 7.
				remainingBitLength = (data.limit() * 8 + layer.carryBits) / bitWidth + (signed ? 1 : 0);
			} else
				remainingBitLength = (data.limit() * 8) / bitWidth + (signed ? 1 : 0);
			// The previous Layer3, whose carryBits were counted above, is passed along so bits
			// left over from the earlier buffer join this one.
			return new Layer3(bitWidth, rawBuffer, remainingBitLength, rawBitWidth, layer, shift, scale);
		}
		final Supplier<Number> bufferB = buffer;
		final int limitB = limit;
		Accessor accessor;
		// Values of this type are first scaled and then shifted: (raw + offset) * scale + shift.
		if (strings[16].equals(type)) {
			accessor = new Accessor(() -> applyOffset(applyScale(bufferB.get())), limitB);
			if (guard)
				return accessor;
		}
		accessor = new Accessor(() -> applyScale(bufferB.get()), limitB);
		return accessor;
	}
	
	public Number applyScale(Number base)
	{
		// For example, raw 200 with offset -100 and scale 0.1 gives (200 - 100) * 0.1 = 10.0.
		return (base.doubleValue() + offset) * scale;
	}
	
	public Number applyOffset(Number base)
	{
		return base.doubleValue() + shift;
	}

	public Number getValue()
	{
		return value;
	}
}
