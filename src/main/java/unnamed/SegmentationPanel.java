package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import net.miginfocom.swing.MigLayout;

/**
 * The segmentation tab of the view settings: whether the segmentation tools are offered (while the
 * feature is licensed) and the tolerance of a segmentation step (in centimetres), kept in the tool
 * controller's state as the secondary value of the segment tool.
 */
public class SegmentationPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/** Mode code of the segment tool. */
	static final int SEGMENT_MODE = 3105;

	public SegmentationPanel() {
		super(new MigLayout("wrap 2", "[][grow,fill]"));
		JCheckBox enabled = new JCheckBox("", Feature.CloudSegmentation.isEnabled());
		enabled.setEnabled(false);
		add(new JLabel("Segmentation"));
		add(enabled);
		JSlider tolerance = new JSlider(1, 100, 5);
		SliderBinder.bindLabels(tolerance, v -> v + " cm");
		tolerance.addChangeListener(e -> {
			if (!tolerance.getValueIsAdjusting() && ToolController.getInstance().getCurrentTool() == SEGMENT_MODE) {
				ToolController.getInstance().activateMode(SEGMENT_MODE, String.valueOf(tolerance.getValue()));
			}
		});
		add(new JLabel("Tolerance"));
		add(tolerance);
	}
}
