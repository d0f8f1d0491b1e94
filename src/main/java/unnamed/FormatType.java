package unnamed;

import java.util.Locale;
import java.util.Objects;

/**
 * The type of an image of an archive (its role: primary, secondary, ..., input, output, debug
 * variants, thumbnail, tile), with an optional variant number, image size and the tracking / copy
 * flags of a view format. Values are immutable; the {@code with...} methods return changed copies.
 */
public final class FormatType {

	public static final FormatType DEFAULT = new FormatType("DEFAULT", "");
	public static final FormatType ALTERNATE = new FormatType("ALTERNATE", "_alt");

	public static final FormatType PRIMARY = new FormatType("PRIMARY");
	public static final FormatType SECONDARY = new FormatType("SECONDARY");
	public static final FormatType TERTIARY = new FormatType("TERTIARY");
	public static final FormatType QUATERNARY = new FormatType("QUATERNARY");
	public static final FormatType QUINARY = new FormatType("QUINARY");
	public static final FormatType SENARY = new FormatType("SENARY");
	public static final FormatType SEPTENARY = new FormatType("SEPTENARY");
	public static final FormatType OCTONARY = new FormatType("OCTONARY");

	public static final FormatType INPUT = new FormatType("INPUT");
	public static final FormatType OUTPUT = new FormatType("OUTPUT");

	public static final FormatType ORIGINAL = new FormatType("ORIGINAL");
	public static final FormatType DOWNSCALED = new FormatType("DOWNSCALED");
	public static final FormatType DOWNSCALED_FLIPPED = new FormatType("DOWNSCALED_FLIPPED");
	public static final FormatType DEBUG = new FormatType("DEBUG");
	public static final FormatType DEBUG_FLIPPED = new FormatType("DEBUG_FLIPPED");
	public static final FormatType LIGHT_DEBUG = new FormatType("LIGHT_DEBUG");
	public static final FormatType LIGHT_DEBUG_FLIPPED = new FormatType("LIGHT_DEBUG_FLIPPED");

	public static final FormatType THUMBNAIL = new FormatType("THUMBNAIL");
	public static final FormatType TILE = new FormatType("TILE");

	/** Metadata key of the file name of the source image. */
	public static final FormatType FILE_NAME = new FormatType("FILE_NAME", "");

	private final String name;
	private final String suffix;
	private final FormatType base;
	private final byte variant;
	private final int width;
	private final int height;
	private final boolean tracking;
	private final boolean copied;

	private FormatType(String name) {
		this(name, "_" + name.toLowerCase(Locale.ROOT));
	}

	private FormatType(String name, String suffix) {
		this(name, suffix, null, (byte) 0, 0, 0, false, false);
	}

	private FormatType(String name, String suffix, FormatType base, byte variant, int width, int height,
			boolean tracking, boolean copied) {
		this.name = name;
		this.suffix = suffix;
		this.base = base;
		this.variant = variant;
		this.width = width;
		this.height = height;
		this.tracking = tracking;
		this.copied = copied;
	}

	/** The type with the base type and the variant, without size or flags. */
	public static FormatType of(FormatType base, byte variant) {
		FormatType root = base.getBase();
		if (variant == 0) {
			return root;
		}
		return new FormatType(root.name, root.suffix, root, variant, 0, 0, false, false);
	}

	/** The type this one is derived from (itself for a base type). */
	public FormatType getBase() {
		return base == null ? this : base;
	}

	public byte getVariant() {
		return variant;
	}

	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean hasSize() {
		return width > 0 && height > 0;
	}

	/** Valid: no size or a positive size, and a variant that is not negative. */
	public boolean isValid() {
		return variant >= 0 && ((width == 0 && height == 0) || hasSize());
	}

	/** The file name suffix of the type and variant (sizes are not part of it). */
	public String getSuffix() {
		return variant == 0 ? suffix : suffix + "_" + variant;
	}

	public FormatType withSize(int w, int h) {
		return new FormatType(name, suffix, getBase(), variant, w, h, tracking, copied);
	}

	public FormatType withTracking(boolean enabled) {
		return new FormatType(name, suffix, getBase(), variant, width, height, enabled, copied);
	}

	public boolean isTracking() {
		return tracking;
	}

	public FormatType toggleCopy() {
		return new FormatType(name, suffix, getBase(), variant, width, height, tracking, !copied);
	}

	public boolean isCopied() {
		return copied;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FormatType)) {
			return false;
		}
		FormatType t = (FormatType) o;
		return name.equals(t.name) && variant == t.variant && width == t.width && height == t.height
				&& tracking == t.tracking && copied == t.copied;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, variant, width, height, tracking, copied);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name);
		if (variant != 0) {
			sb.append('#').append(variant);
		}
		if (hasSize()) {
			sb.append(' ').append(width).append('x').append(height);
		}
		return sb.toString();
	}
}
