package unnamed;

/**
 * Section of scan parameters holding the fitting profile (tolerances of the shape fit).
 */
public class ProfileSection extends ScanSupport {
}
