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
    BUTTON;

    /**
     * The property panel row of a link: its label and a button that follows the link.
     *
     * @param label   label of the row
     * @param content the content of the node holding the link
     * @param kind    what the button does
     * @param node    the node
     * @param action  runs when the button is pressed
     * @return the row
     */
    public static Entry createLinkEntry(Messages label, Content content, ActionKind kind, Node2 node,
            java.awt.event.ActionListener action) {
        ButtonFactory button = new ButtonFactory(label, label, null, java.util.Collections.<String>emptyList(), 16,
                node.accessFor(content, null) == null ? EditMode.ENABLED : node.accessFor(content, null), true,
                javax.swing.JButton.class, kind.name(), null, action);
        return new ActionEntry(label, content, node, button, ComponentUtil.fieldLayout());
    }
}
