package unnamed;

import org.jogamp.java3d.BranchGroup;

/**
 * The 3D scene node that an object of a book gives when it is drawn (see {@link Editor#render}); it can be
 * added to and detached from a live scene.
 */
public class RenderNode extends BranchGroup {

	public RenderNode() {
		setCapability(BranchGroup.ALLOW_DETACH);
		setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	}
}
