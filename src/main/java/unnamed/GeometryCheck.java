package unnamed;

/**
 * Checks that a fitted rectangle keeps the shape of the corners it was fitted to.
 */
public final class GeometryCheck {

	private GeometryCheck() {
	}

	/**
	 * True if the edge lengths measured on the raw corners match the fitted width and height (in either
	 * order) within the relative tolerance. Raw edges of zero length (no corners read) pass.
	 *
	 * @param width     fitted width
	 * @param height    fitted height
	 * @param edge0     length of the first raw edge
	 * @param edge1     length of the second raw edge
	 * @param tolerance largest relative difference allowed
	 */
	public static boolean check(double width, double height, double edge0, double edge1, double tolerance) {
		if (edge0 <= 0.0 || edge1 <= 0.0) {
			return true;
		}
		boolean straight = within(width, edge0, tolerance) && within(height, edge1, tolerance);
		boolean turned = within(width, edge1, tolerance) && within(height, edge0, tolerance);
		return straight || turned;
	}

	private static boolean within(double size, double measured, double tolerance) {
		return Math.abs(size - measured) <= tolerance * measured;
	}
}
