package unnamed;

/**
 * Key/value description of a tree (e.g. the header entries of a written index, or the state of a
 * document tree). Keys are strings.
 */
public class TreeModel extends Attributes2 {

	private static final long serialVersionUID = 1L;
}
