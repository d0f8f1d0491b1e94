package unnamed;

/**
 * Section of scan parameters holding the view settings of a scan.
 */
public class ViewSection extends ScanSupport {
}
