package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * The state of the editing tools shared by the tool panels ({@link PanelBase}): the active tool mode
 * (a numeric tag with a secondary value), the edited object, snapping, render quality and 3D display,
 * and the tool events sent to the listeners.
 */
public class ToolController {
	private static final ToolController INSTANCE = new ToolController();

	private final List<BiConsumer<ToolEvent, Object>> listeners = new CopyOnWriteArrayList<>();
	private volatile int currentTool;
	private volatile String currentValue = "";
	private volatile Editor editor;
	private volatile boolean snapActive;
	private volatile boolean readOnly;
	private volatile boolean busy;
	private volatile Quality renderQuality = Quality.MEDIUM;

	/** @return the controller of the application */
	public static ToolController getInstance() {
		return INSTANCE;
	}

	public void addListener(BiConsumer<ToolEvent, Object> listener) {
		listeners.add(listener);
	}

	public void removeListener(BiConsumer<ToolEvent, Object> listener) {
		listeners.remove(listener);
	}

	/** Sends a tool event to the listeners. */
	public void fire(ToolEvent event, Object argument) {
		for (BiConsumer<ToolEvent, Object> listener : listeners) {
			listener.accept(event, argument);
		}
	}

	/**
	 * Makes a tool mode the active one.
	 *
	 * @param tag   the mode code, 0 for the default mode
	 * @param value secondary value of the mode, may be null
	 * @return false while the controller is busy
	 */
	public boolean activateMode(int tag, String value) {
		if (busy) {
			return false;
		}
		currentTool = tag;
		currentValue = value == null ? "" : value;
		SessionState.current().setActiveTool(tag == 0 ? null : new ModeTool(tag, currentValue));
		fire(ToolEvent.SET_ITEM_CREATE_MODE_CLASS, tag);
		return true;
	}

	/** Activates a tool mode again with its present secondary value. */
	public void selectTool(int tag) {
		activateMode(tag, currentValue);
	}

	public int getCurrentTool() {
		return currentTool;
	}

	/** @return the object being edited, null if none */
	public Editor getEditor() {
		return editor;
	}

	public void setEditor(Editor editor) {
		this.editor = editor;
	}

	public boolean isSnapActive() {
		return snapActive;
	}

	public void setSnapActive(boolean snapActive) {
		this.snapActive = snapActive;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/** @return whether a tool is running and no other can start */
	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	/** @return whether the extended tools are licensed */
	public boolean hasExtendedTools() {
		return LicenseTypeStore.isExtended();
	}

	public Quality getRenderQuality() {
		return renderQuality;
	}

	/** @return whether the application shows its 3D views (false while none runs) */
	public boolean getDisplayMode() {
		return Application2.mapInstance(app -> app.isDisplayed(ViewType.VIEW3D), false);
	}
}
