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
}
