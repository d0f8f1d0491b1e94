package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.colorchooser.ColorSelectionModel;

/**
 * Makes buttons that show a colour and let the user choose another one in a colour chooser dialog.
 */
public final class ColorButtonFactory {
	private ColorButtonFactory() {
	}

	/**
	 * @param title   title of the chooser dialog, null for none
	 * @param model   the colour shown and changed by the button
	 * @param parent  owner of the chooser dialog
	 * @param chooser the chooser to show, null for a standard one
	 * @return the button; its icon follows the model
	 */
	public static JButton createButton(String title, ColorSelectionModel model, Component parent, JColorChooser chooser) {
		final JButton button = new JButton(new ColorIcon(model));
		model.addChangeListener(e -> button.repaint());
		button.addActionListener(e -> {
			JColorChooser colorChooser = chooser != null ? chooser : new JColorChooser();
			colorChooser.setColor(model.getSelectedColor());
			JDialog dialog = JColorChooser.createDialog(parent != null ? parent : button, title, true, colorChooser,
					ok -> model.setSelectedColor(colorChooser.getColor()), null);
			dialog.setVisible(true);
			dialog.dispose();
		});
		return button;
	}

	/** A filled rectangle in the colour of a model. */
	static final class ColorIcon implements Icon {
		private static final int WIDTH = 40;
		private static final int HEIGHT = 14;
		private final ColorSelectionModel model;

		ColorIcon(ColorSelectionModel model) {
			this.model = model;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color color = model.getSelectedColor();
			g.setColor(color != null ? color : Color.BLACK);
			g.fillRect(x, y, WIDTH, HEIGHT);
			g.setColor(Color.DARK_GRAY);
			g.drawRect(x, y, WIDTH - 1, HEIGHT - 1);
		}

		@Override
		public int getIconWidth() {
			return WIDTH;
		}

		@Override
		public int getIconHeight() {
			return HEIGHT;
		}
	}
}
