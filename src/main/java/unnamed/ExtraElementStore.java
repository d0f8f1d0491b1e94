package unnamed;

/**
 * The elements of the extra tab of the time-line window ({@link MainFrame2}), shown with an extended
 * licence only; see {@link ElementStore}.
 */
public class ExtraElementStore extends ElementStore {
}
