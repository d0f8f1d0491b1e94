package unnamed;

/** The elements of another tab of the time-line window ({@link MainFrame2}); see {@link ElementStore}. */
public class ElementStoreD extends ElementStore {
}
