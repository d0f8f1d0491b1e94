package unnamed;

/** Something a view draws and chooses a projection for ({@link OpenClRenderer#pickTechnique}): it has bounds. */
public interface Drawable {

	/** The bounds of the drawn thing. */
	Transform getTransform();
}
