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

    /** Takes the translation typed into the three fields into the matrix (fields that are no number are skipped). */
    public void updateMatrix() {
        if (matrix == null) {
            return;
        }
        matrix.m03 = parse(x0, matrix.m03);
        matrix.m13 = parse(x1, matrix.m13);
        matrix.m23 = parse(x2, matrix.m23);
    }

    /** Lets the user type into the three fields, or not. */
    public void setEditable(boolean editable) {
        x0.setEditable(editable);
        x1.setEditable(editable);
        x2.setEditable(editable);
    }

    /** Enables the label and the three fields, or disables them. */
    public void setEnabled(boolean enabled) {
        label.setEnabled(enabled);
        x0.setEnabled(enabled);
        x1.setEnabled(enabled);
        x2.setEnabled(enabled);
    }

    private static float parse(JTextField field, float fallback) {
        try {
            return Float.parseFloat(field.getText().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
