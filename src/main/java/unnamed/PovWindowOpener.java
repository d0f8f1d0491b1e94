package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import bibliothek.gui.DockController;
import bibliothek.gui.dock.ScreenDockStation;

/**
 * Opens the point-of-view window ({@link PovDockable}) of a host when its tool bar asks for it: a
 * {@link ToolEvent#SHOW_POV_WINDOW} whose argument is the host's macro id (see ToolButtonAction) opens the
 * host's window, made on the first request and kept on a floating dock station of the host's main frame. The
 * same event sent by an opened window (its argument is the window) is its own notice and changes nothing.
 */
public class PovWindowOpener implements BiConsumer<ToolEvent, Object> {
	private final AppHost host;
	private final List<PovDockable> windows = new ArrayList<>();
	private DockController controller;
	private ScreenDockStation station;

	public PovWindowOpener(AppHost host) {
		this.host = host;
	}

	@Override
	public void accept(ToolEvent event, Object argument) {
		if (event == ToolEvent.SHOW_POV_WINDOW && argument instanceof String macroId
				&& macroId.equals(host.getMacroId())) {
			open(0);
		}
	}

	/** Opens the host's point-of-view window of the index (made when first asked for). */
	public PovDockable open(int index) {
		while (windows.size() <= index) {
			windows.add(null);
		}
		PovDockable window = windows.get(index);
		if (window == null) {
			window = new PovDockable(host, index, host.getMacroId());
			windows.set(index, window);
			getStation().drop(window);
		}
		getStation().setShowing(true);
		window.openPanel();
		return window;
	}

	private ScreenDockStation getStation() {
		if (station == null) {
			controller = new DockController();
			station = new ScreenDockStation(host.getMainFrame());
			controller.add(station);
		}
		return station;
	}
}
