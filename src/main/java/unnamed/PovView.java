package unnamed;

import java.awt.Component;

/**
 * A point-of-view panel: the scene node it shows and the component showing it.
 */
public interface PovView {

	SceneNode getSceneNode();

	Component getContentComponent();
}
