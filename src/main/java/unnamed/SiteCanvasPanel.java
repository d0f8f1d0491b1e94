/*
 * Builds a panel holding a Layer canvas and four buttons whose layout positions, like the commands
 * actionPerformed tests, come from a string table decoded once at class load. Clicks reach
 * actionPerformed, which by command may center the canvas on the selected node, step the zoom
 * through a cycle and refresh the site, in that order. Most remaining methods forward to the
 * canvas, while applyNodeComponent works through the site passed to the constructor. A static args
 * array shared by all instances cuts several of these paths short while it is non-null.
 */
package unnamed;

import annotations.NonNull;
import model.Point32;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SiteCanvasPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Created before the constructor's try block, so it is set even when the rest of construction
	 * fails.
	 */
	protected final Layer canvas;
	private SceneNode site;
	private JPanel panel;

	// Button parameters
	private int buttonSize = 32;

	// Zoom/unzoom parameters
	private int minZoom = 200;
	private int maxZoom = 400;
	private int zoom = minZoom;
	private int zoomStep = 100;
	private int zoomDirection = zoomStep; // zoomStep: zoom, -zoomStep: unzoom.

	/**
	 * Shared by every instance; the static initializer sets it to a non-null array, and in
	 * actionPerformed and applyNodeComponent a non-null value makes several paths return early.
	 */
	private static String[] args;

	private static final String[] strings;
	// Decodes the string table, first from one data block, then from a second one.
	static {
		String[] decoded = new String[40];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int segmentLength = 15;
		int key = 52;
		int position = -1;
		boolean lastBlock = false;
		setArgs(new String[4]);
		while (true) {
			position++;
			// The first segment's length is fixed per block; each later length is read from the
			// character just before its segment.
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0: mask = 98; break;
					case 1: mask = 55; break;
					case 2: mask = 48; break;
					case 3: mask = 46; break;
					case 4: mask = 57; break;
					case 5: mask = 75; break;
					default: mask = 76; break;
				}
				// Each character is XORed with the block key combined with a mask that repeats
				// every seven characters.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			// After the second block runs out the loop ends; after the first it switches data,
			// first length and key and starts over.
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			segmentLength = 29;
			position = -1;
			key = 70;
			lastBlock = true;
		}
		strings = decoded;
	}

	/**
	 * Errors thrown while loading the scene or building the buttons are logged and swallowed, so
	 * the panel may end up without buttons or canvas added.
	 */
	public SiteCanvasPanel(Application i, Scene2 d, SceneNode site) {
		
		canvas = new Layer(i, LayerMode.AUTOMATIC, "");
		try {
			// Registers a new, separate Layer as an application listener, not the canvas field.
			i.addListener((AppListener) new Layer(i, LayerMode.AUTOMATIC, ""));
			canvas.getEditor().initialize();
			canvas.load(d, null, null);

			String catId = (site!=null) ?  site.getCategoryId() : strings[11];
			String polyId = (site!=null) ? site.getPolygonId() : strings[37];
			
			canvas.setCategoryLabel(strings[24] + catId);
			canvas.setPolygonLabel(strings[20] + polyId);
			canvas.setActive(true);
			i.addLayer(canvas);
				
			this.site = site;
			this.panel = this;
			
			Font labelFont = new Font(strings[19], Font.PLAIN, 3);
			setLayout(new BorderLayout());
			JPanel buttonsContainer = new JPanel();
			buttonsContainer.setLayout(new BorderLayout(0, 0));
			JPanel flowPanelLeft = new JPanel();
			flowPanelLeft.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
			buttonsContainer.add(flowPanelLeft, strings[1]);
			JPanel flowPanelRight = new JPanel();
			flowPanelRight.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
			buttonsContainer.add(flowPanelRight, strings[23]);
			
			// Each button gets two texts looked up by key and default, a mouse listener of its own
			// class and this panel as action listener, so clicks reach actionPerformed.
			List texts = ButtonFactory.listOf(i.getTexts().getText(strings[0], strings[25]),
					i.getTexts().getText(strings[3], strings[38]));
			JButton button = ButtonFactory.createButton(Messages.DEFAULT,
					texts, "", strings[14],
					null, new Messages(strings[9]), buttonSize);
			button.addMouseListener(new LeftPanelFirstButtonListener(this));
			button.addActionListener(this);
			flowPanelLeft.add(button);

			texts = ButtonFactory.listOf(i.getTexts().getText(strings[21], strings[2]),
					i.getTexts().getText(strings[31], strings[33]));
			button = ButtonFactory.createButton(Messages.DEFAULT,
					texts, "", strings[22],
					null, new Messages(strings[16]), buttonSize);
			button.addMouseListener(new LeftPanelSecondButtonListener(this));
			button.addActionListener(this);
			flowPanelLeft.add(button);

			texts = ButtonFactory.listOf(i.getTexts().getText(strings[34], strings[36]),
					i.getTexts().getText(strings[29], strings[30]));
			button = ButtonFactory.createButton(Messages.DEFAULT,
					texts, "", strings[12],
					null, new Messages(strings[15]), buttonSize);
			button.addMouseListener(new RightPanelFirstButtonListener(this));
			button.addActionListener(this);
			flowPanelRight.add(button);
			
			texts = ButtonFactory.listOf(i.getTexts().getText(strings[17], strings[5]),
					i.getTexts().getText(strings[35], strings[32]));
			button = ButtonFactory.createButton(Messages.DEFAULT,
					texts, "", strings[28],
					null, new Messages(strings[4]), buttonSize);
			button.addMouseListener(new RightPanelSecondButtonListener(this));
			button.addActionListener(this);
			flowPanelRight.add(button);

			add(buttonsContainer, strings[39]);
			add(canvas, strings[6]);
		}
		catch (Exception exception) {
			Log.logger.error(strings[13]);
			Log.logger.debug(Log.stackTraceOf(exception));
		}
		
		if (Checks.isActive())
		{
			setArgs(new String[4]);
		}

	}

	/**
	 * Passes the point and listener to the canvas, with both sizes
	 * multiplied by the canvas scale factor.
	 */
	public void paintScaled(Point32 d, ImageListener b, float h, float v) {
		if (canvas == null) {
			return;
		}
		float scale = canvas.getTransform().getScaleFactor();
		canvas.paintScaled(d, b, (h * scale), (v * scale));
	}

	/**
	 * Sets the site shown on the canvas.
	 */
	public void setSite(SceneNode d) {
		canvas.setSite(d);
	}

	public SceneNode getSite() {
		return canvas.getSite();
	}
	
	public Scene2 getSelection() {
		return canvas.getSelection();
	}

	public double getScale() {
		return canvas.getScale();
	}

	public void setVisibleLayer(boolean b) {
		canvas.setLayerVisible(b);
	}

	public void setInteractive(boolean b) {
		canvas.setInteractive(b);
	}

	public void setSelection(Scene2 gx) {
		canvas.setSelection(gx);
	}

	@NonNull
	public Layer getCanvas() {
		return this.canvas;
	}
	
	public void applyNodeComponent(Scene2 gx)
	{
		String[] o=getArgs();
		if (canvas==null)
		{
			return;
		}
		// Uses the site given to the constructor, not the canvas's current site.
		Object b=site.getDispatcher().query(ActionType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, gx);
		final Attributes2 b2i=new Attributes2();
		b2i.put(strings[18],  canvas);
		b2i.put(strings[7], gx);
		// Reference comparison: only the Boolean.FALSE instance, as from autoboxing, selects the
		// asynchronous send; with args null the message is then sent synchronously as well.
		if (b==Boolean.FALSE)
		{
			// One executor per call; shutdown lets the submitted send finish and then ends its
			// thread.
			ExecutorService sender=Executors.newSingleThreadExecutor();
			sender.submit(()->site.getDispatcher()
					.send(ActionType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, b2i));
			sender.shutdown();
			if (o!=null)
			{
				return;
			}
		}
		site.getDispatcher().send(ActionType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, b2i);

	}

	final void showWaitCursor() {
		site.getView().setCursor(new Cursor(12));
	}

	final void setDefaultMode() {
		site.setToolAction(ToolAction.DEFAULT);
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		// The canvas's current site, which setSite may have changed from the constructor's site.
		SceneNode currentSite=canvas.getSite();

		String[] o=getArgs();
		String command = arg0.getActionCommand();

		// Centering runs on into zooming, and zooming into the final refresh, unless args are set.
		boolean center;
		boolean cycleZoom;
		// Four commands select which of the center and zoom steps run; any other command does
		// nothing, not even the refresh.
		if (command.equals(strings[27])) {
			center = false;
			cycleZoom = true;
		} else if (command.equals(strings[8])) {
			center = false;
			cycleZoom = false;
		} else if (command.equals(strings[26])) {
			// The mode toggles before the args check, so it happens even when the rest is skipped.
			canvas.toggleMode();
			if (o!=null)
			{
				return;
			}
			Checks.setState(!Checks.getState());
			center = true;
			cycleZoom = true;
		} else if (command.equals(strings[10])) {
			center = true;
			cycleZoom = true;
		} else {
			return;
		}

		// Centers the canvas on the selected entry.
		if (center) {
			if (!(currentSite!=null)) return;

			SelectedEntry entry=currentSite.getView().getSelectedEntry();
			
			// Ends the whole action when nothing is selected or centerOn reports failure, so zoom
			// and refresh are skipped too.
			if (!((entry!=null && entry.getNode()!=null)
					&& canvas.centerOn(entry.getNode().getPosition(), entry.getNode().getSize(), canvas.getScale())))
			{
				return;
			}
			revalidate();
			canvas.refreshView();
			if (o!=null)
			{
				return;
			}
		}
		
		// Cycles the zoom between minZoom and maxZoom.
		if (cycleZoom) {
			
			if (!(currentSite!=null))
			{
				return;
			}
			
			{	if (zoom>=maxZoom)
				{
					zoomDirection = -zoomStep;
				}
				else if (zoom<=minZoom)
				{
					zoomDirection = zoomStep;
				}
			}
		
			// The direction flips only at the bounds just above, so starting from 200 successive
			// calls give 300, 400, 300, 200, 300 and so on.
			zoom += zoomDirection;
			currentSite.setZoom(zoom, zoom);

			revalidate();
			if (o!=null)
			{
				return;
			}
		}

		// Reached when args is null or for the command that runs neither step.
		Log.logger.debug(command);
		if (currentSite!=null)
		{
			currentSite.refresh(true);
		}
		revalidate();
	}

	/**
	 * @param args the args to set
	 */
	public static void setArgs(String[] args) {
		SiteCanvasPanel.args = args;
	}

	/**
	 * @return the args
	 */
	public static String[] getArgs() {
		return args;
	}

}
