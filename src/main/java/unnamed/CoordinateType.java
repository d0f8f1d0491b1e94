package unnamed;

/**
 * Kinds of values edited in property panels and editors: positions, lengths, angles, paths,
 * links, flags, logs and buttons.
 */
public enum CoordinateType {
    /** a 3D position */
    POSITION3,
    /** a length */
    LENGTH,
    /** an angle */
    ANGLE,
    /** a file path */
    PATH,
    /** a folder path */
    FOLDER_PATH,
    /** a link to follow */
    HYPERPATH,
    /** a yes/no flag */
    BOOLEAN,
    /** a text log */
    STRING_LOG,
    /** a button */
    BUTTON
}
