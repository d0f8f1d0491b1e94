package unnamed;

/**
 * Colour profiles of encoded images, named after the video standard whose colour space they use.
 */
public enum ColorProfileHelper {
	SD("BT.601"),
	HD("BT.709"),
	UHD("BT.2020");

	private final String standard;

	ColorProfileHelper(String standard) {
		this.standard = standard;
	}

	@Override
	public String toString() {
		return name() + " (" + standard + ")";
	}
}
