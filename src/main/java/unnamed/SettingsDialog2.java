package unnamed;

import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The statistics window of the {@link MainWindow} while it encodes: four meters (free blocks,
 * blocks waiting to be written, blocks being read, memory in use), the number of blocks and the
 * minutes elapsed. Closing it releases the stats toggle of the window.
 */
public class SettingsDialog2 extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JProgressBar[] meters = new JProgressBar[4];
	private final JLabel countLabel = new JLabel();
	private final JLabel valueLabel = new JLabel();

	public SettingsDialog2(final MainWindow window) {
		super(window, false);
		final JPanel content = new JPanel(new GridLayout(0, 2, 6, 4));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		final String[] names = { "free", "waiting", "reading", "memory (GB)" };
		for (int i = 0; i < meters.length; i++) {
			meters[i] = new JProgressBar(0, 100);
			meters[i].setStringPainted(true);
			content.add(new JLabel(names[i]));
			content.add(meters[i]);
		}
		content.add(new JLabel("blocks"));
		content.add(countLabel);
		content.add(new JLabel("minutes"));
		content.add(valueLabel);
		setContentPane(content);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				if (window.getStatsToggle() != null) {
					window.getStatsToggle().setSelected(false);
				}
			}
		});
		pack();
	}

	private void update(final int index, final long count, final int percent) {
		meters[index].setValue(Math.max(0, Math.min(100, percent)));
		meters[index].setString(count + " (" + percent + " %)");
	}

	public void updatePrimaryMeter(final long count, final int percent) {
		update(0, count, percent);
	}

	public void updateSecondaryMeter(final long count, final int percent) {
		update(1, count, percent);
	}

	public void updateTertiaryMeter(final long count, final int percent) {
		update(2, count, percent);
	}

	public void updateQuaternaryMeter(final long count, final int percent) {
		update(3, count, percent);
	}

	/** Shows the number of blocks. */
	public void setCountText(final int count) {
		countLabel.setText(String.valueOf(count));
	}

	/** Shows the minutes elapsed. */
	public void setValueText(final float minutes) {
		valueLabel.setText(String.format("%.1f", minutes));
	}
}
