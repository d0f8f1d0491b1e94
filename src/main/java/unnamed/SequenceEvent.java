package unnamed;

/**
 * A change of a camera path being edited ({@link CameraPathDialog}): its values (e.g. the position of the
 * path) by name.
 */
public class SequenceEvent extends Attributes2 {

	private static final long serialVersionUID = 1L;
}
