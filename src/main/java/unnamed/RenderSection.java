package unnamed;

/**
 * Section of scan parameters holding the render settings of a scan.
 */
public class RenderSection extends ScanSupport {
}
