package unnamed;

/**
 * Section of scan parameters holding the export settings of a scan.
 */
public class ExportSection extends ScanSupport {
}
