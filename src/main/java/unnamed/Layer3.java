package unnamed;

import java.nio.BufferUnderflowException;
import java.util.ArrayDeque;
import java.util.function.Supplier;

/**
 * Unpacks values of any bit width from a buffer of wider words: the values follow each other from
 * the lowest bit of the first word upwards and may span words. The bits left over at the end of a
 * buffer ({@link #carryBits} of them, known once its last value is read) are taken over by the
 * layer of the next buffer of the same field and come before its own words. Each value is scaled
 * and shifted: {@code raw * scale + shift}.
 */
public class Layer3 extends Accessor {

	/** Number of bits left over at the end of the buffer (set when its last value has been read). */
	int carryBits;
	/** The unused bits of the current word, lowest first. */
	long register;
	/** Number of unused bits in {@link #register}. */
	int registerBits;

	/** Whole words left over, each {@code {word, bits}}, used before the words of the buffer. */
	private final ArrayDeque<long[]> carried = new ArrayDeque<>();
	private final int bitWidth;
	private final int rawBitWidth;
	private final Supplier<Number> raw;

	/**
	 * @param bitWidth bits per value (1..64)
	 * @param raw gives the next word of the buffer
	 * @param count number of values the buffer holds (with the bits left over before it)
	 * @param rawBitWidth bits per word (8, 16, 32 or 64)
	 * @param previous the layer of the previous buffer of the field, whose left-over bits come
	 *        first (null when none)
	 * @param shift added to each value
	 * @param scale each value is multiplied by it
	 */
	public Layer3(final int bitWidth, final Supplier<Number> raw, final int count, final int rawBitWidth, final Layer3 previous,
			final double shift, final double scale) {
		this(bitWidth, raw, count, rawBitWidth, previous, shift, scale, new Layer3[1]);
	}

	private Layer3(final int bitWidth, final Supplier<Number> raw, final int count, final int rawBitWidth, final Layer3 previous,
			final double shift, final double scale, final Layer3[] self) {
		super(() -> self[0].nextRaw() * scale + shift, count);
		self[0] = this;
		this.bitWidth = bitWidth;
		this.raw = raw;
		this.rawBitWidth = rawBitWidth;
		if (previous != null) {
			previous.drainRest();
			this.register = previous.register;
			this.registerBits = previous.registerBits;
			this.carried.addAll(previous.carried);
		}
		if (count <= 0) {
			drainRest();
		}
	}

	/** The next raw value of {@code bitWidth} bits. */
	long nextRaw() {
		long result = 0;
		int have = 0;
		while (have < bitWidth) {
			if (registerBits == 0) {
				final long[] word = carried.poll();
				if (word != null) {
					register = word[0];
					registerBits = (int) word[1];
				} else {
					register = raw.get().longValue();
					registerBits = rawBitWidth;
				}
			}
			final int take = Math.min(bitWidth - have, registerBits);
			final long part = take == 64 ? register : register & ((1L << take) - 1);
			result |= part << have;
			have += take;
			register = take == 64 ? 0 : register >>> take;
			registerBits -= take;
		}
		if (remaining() == 0) {
			drainRest();
		}
		return result;
	}

	/** Keeps the words of the buffer not read yet, and counts the bits left over. */
	private void drainRest() {
		while (true) {
			try {
				carried.add(new long[] { raw.get().longValue(), rawBitWidth });
			} catch (final BufferUnderflowException | IndexOutOfBoundsException e) {
				break;
			}
		}
		int bits = registerBits;
		for (final long[] w : carried) {
			bits += (int) w[1];
		}
		carryBits = bits;
	}
}
