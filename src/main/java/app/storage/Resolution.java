package app.storage;

/**
 * Resolutions of captured images, by image height in pixels (the same steps as the view modes 2K..16K).
 */
public enum Resolution {
	_2K(1024, "2K"), _4K(2048, "4K"), _8K(4096, "8K"), _16K(8192, "16K");

	private final int height;
	private final String label;

	Resolution(final int height, final String label) {
		this.height = height;
		this.label = label;
	}

	/** The height of the images in pixels (the width is twice as large for panoramas). */
	public int getHeight() {
		return height;
	}

	public String displayName() {
		return label;
	}

	/** The display names of all resolutions, in order. */
	public static String[] labels() {
		final Resolution[] values = values();
		final String[] labels = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			labels[i] = values[i].displayName();
		}
		return labels;
	}
}
