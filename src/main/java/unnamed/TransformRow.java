package unnamed;

import javax.swing.JLabel;
import javax.swing.JTextField;

import model.Matrix42;

/**
 * The widgets of one transform row built by {@link Strings2#createTransformRow}: a label, the
 * three translation fields of the matrix and, with error display, the difference labels.
 */
public class TransformRow {

    /** Row label. */
    public JLabel label;

    /** Name (prefix) of the row. */
    public String name;

    /** Whether the difference to the matrix is shown. */
    public boolean withErrors;

    /** The matrix whose translation the row shows. */
    public Matrix42 matrix;

    /** Translation x, y, z fields. */
    public JTextField x0, x1, x2;

    /** Difference of the fields to the matrix translation. */
    public JLabel x0Error, x1Error, x2Error;
}
