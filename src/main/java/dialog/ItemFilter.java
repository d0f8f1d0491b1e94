package dialog;

import org.jogamp.vecmath.Point3d;

import unnamed.Solid;

/**
 * Limits what a load keeps to a body: with {@code ISOLATE} only the points inside it, with {@code EXCLUDE}
 * only those outside. Without a body every point is kept.
 */
public class ItemFilter {
	private final Solid target;
	private final DialogCloseListener mode;

	public ItemFilter(Solid target, DialogCloseListener mode) {
		this.target = target;
		this.mode = mode;
	}

	public Solid getTarget() {
		return target;
	}

	public DialogCloseListener getMode() {
		return mode;
	}

	/** @return whether the point is kept */
	public boolean accepts(Point3d p) {
		if (target == null) {
			return true;
		}
		boolean inside = target.contains(p);
		return mode == DialogCloseListener.ISOLATE ? inside : !inside;
	}
}
