package unnamed;

/**
 * Resolution presets of converted scan images.
 */
public enum ResolutionPreset {
	/** resolution of the scan itself */
	SCAN,
	/** ultra high definition images */
	UHD,
	/** both the scan resolution and UHD images */
	SCANUHD;

	/** Tells whether images of the scan resolution are produced. */
	public boolean includesScan() {
		return this != UHD;
	}

	/** Tells whether UHD images are produced. */
	public boolean includesUhd() {
		return this != SCAN;
	}
}
