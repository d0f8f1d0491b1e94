package unnamed;

/**
 * The element kinds exported as files of their own format.
 */
public final class EntityKind {
	public static final ElementType MSZ = ElementType.MSZ;
	public static final ElementType MSZ2 = ElementType.MSZ2;
	public static final ElementType VSZ = ElementType.VSZ;

	private EntityKind() {
	}
}
