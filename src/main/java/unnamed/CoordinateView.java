package unnamed;

import java.text.DecimalFormat;
import java.text.ParseException;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import model.Point32;
import model.Position2;
import net.miginfocom.swing.MigLayout;

/** Shows and edits a position as three coordinate fields (x, y and, for 3D kinds, z). */
public class CoordinateView extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JFormattedTextField[] fields;

	/**
	 * @param labels   the title of the fields (each label is the title and the axis)
	 * @param vertical whether the fields are placed one below the other
	 * @param type     the kind of coordinates: {@link CoordinateType#POSITION3} has a z field
	 * @param mode     whether the fields can be edited
	 * @param listener told of each change (may be {@code null})
	 */
	public CoordinateView(final Messages labels, final boolean vertical, final CoordinateType type, final EditMode mode,
			final Runnable listener) {
		super(new MigLayout("insets 0", vertical ? "[][grow]" : "[][grow][][grow][][grow]", "[]"));
		final int count = type == CoordinateType.POSITION3 ? 3 : 2;
		this.fields = new JFormattedTextField[count];
		final String[] names = { "x", "y", "z" };
		for (int i = 0; i < count; i++) {
			add(new JLabel(labels == null ? names[i] : labels + " " + names[i]));
			final JFormattedTextField field = new JFormattedTextField(new DecimalFormat("0.000"));
			field.setColumns(10);
			field.setEditable(mode == EditMode.ENABLED);
			field.setEnabled(mode != EditMode.DISABLED);
			field.setVisible(mode != EditMode.HIDDEN);
			if (listener != null) {
				field.addPropertyChangeListener("value", e -> listener.run());
			}
			this.fields[i] = field;
			add(field, vertical ? "growx, wrap" : "growx");
		}
	}

	public void setPosition(final Position2 position) {
		this.fields[0].setValue(position.getX());
		this.fields[1].setValue(position.getY());
		if (this.fields.length > 2) {
			this.fields[2].setValue(position.getZ());
		}
	}

	/** The position in the fields; fields that hold no number give 0. */
	public Point32 getPosition() {
		final double[] values = new double[3];
		for (int i = 0; i < this.fields.length; i++) {
			try {
				this.fields[i].commitEdit();
			} catch (final ParseException e) {
				// keeps the last valid value
			}
			final Object value = this.fields[i].getValue();
			values[i] = value instanceof Number number ? number.doubleValue() : 0;
		}
		return new Point32(values[0], values[1], values[2]);
	}
}
