package unnamed;

/**
 * The editing tool active in a session ({@link SessionState#getActiveTool()}): objects are dragged only while
 * a tool is active.
 */
public interface Tool {
}
