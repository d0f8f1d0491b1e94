package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A clip volume read from a clip file: its boxes ({@link ClipEditor}); its bounds enclose them all.
 */
public class Clip extends ResourceLoader2 implements ClipFilter.Bounded {

	private final String name;
	private final List<ClipEditor> boxes = new ArrayList<>();

	public Clip(final String name) {
		this.name = name;
	}

	/** Adds a box. */
	public void add(final ClipEditor box) {
		boxes.add(box);
	}

	/** Hands each box of the clip to the action. */
	@Override
	public void forEachItem(final Consumer<Object> action) {
		for (final ClipEditor box : new ArrayList<>(boxes)) {
			action.accept(box);
		}
	}

	@Override
	public double[] getBounds() {
		if (boxes.isEmpty()) {
			return null;
		}
		final double[] b = boxes.get(0).getBounds();
		for (final ClipEditor box : boxes) {
			final double[] o = box.getBounds();
			for (int i = 0; i < 3; i++) {
				b[i] = Math.min(b[i], o[i]);
				b[i + 3] = Math.max(b[i + 3], o[i + 3]);
			}
		}
		return b;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name + " (" + boxes.size() + " boxes)";
	}
}
