package unnamed;

/**
 * The options of an encoding: compression, number of channels, automatic extension of the
 * bounds, debug output and the encoding mode.
 */
public class EncoderOptions {

	/** The options of a plain encoding: compressed, 1 channel, no extension, mode 1. */
	public static final EncoderOptions defaultOptions = new EncoderOptions(true, (short) 1, false, false, (byte) 1);

	public final boolean compress;
	public final short channels;
	public final boolean autoExtend;
	public final boolean debug;
	public final byte mode;

	private EncoderOptions(final boolean compress, final short channels, final boolean autoExtend, final boolean debug, final byte mode) {
		this.compress = compress;
		this.channels = channels;
		this.autoExtend = autoExtend;
		this.debug = debug;
		this.mode = mode;
	}

	public static EncoderOptions create(final boolean compress, final short channels, final boolean autoExtend, final byte mode) {
		return new EncoderOptions(compress, channels, autoExtend, false, mode);
	}

	public static EncoderOptions create(final boolean compress, final short channels, final boolean autoExtend, final boolean debug,
			final byte mode) {
		return new EncoderOptions(compress, channels, autoExtend, debug, mode);
	}

	@Override
	public String toString() {
		return "compress=" + compress + " channels=" + channels + " autoExtend=" + autoExtend + " debug=" + debug + " mode=" + mode;
	}
}
