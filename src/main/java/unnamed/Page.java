package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A page (tab) of a session: its layers, the first one being the main layer, and the layer being edited.
 */
public class Page {
	private final String name;
	private final List<Layer> layers = new ArrayList<>();
	private Layer activeLayer;

	public Page(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Adds a layer; the first one added is the main and active layer. */
	public void addLayer(Layer layer) {
		layers.add(layer);
		if (activeLayer == null) {
			activeLayer = layer;
		}
	}

	public List<Layer> getLayers() {
		return Collections.unmodifiableList(layers);
	}

	/** @return the first layer, null if none */
	public Layer getMainLayer() {
		return layers.isEmpty() ? null : layers.get(0);
	}

	/** @return the layer being edited, null if none */
	public Layer getActiveLayer() {
		return activeLayer;
	}
}
