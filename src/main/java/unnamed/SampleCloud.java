package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Point data around which shapes are fitted (an {@link Obstacle} of a scan's environment): samples of a data
 * tree or a given list.
 */
public class SampleCloud implements Obstacle {
	private final DataTree tree;
	private final List<Sample> samples;

	public SampleCloud(DataTree tree) {
		this.tree = tree;
		this.samples = null;
	}

	public SampleCloud(List<? extends Sample> samples) {
		this.tree = null;
		this.samples = new ArrayList<>(samples);
	}

	/** All samples (those of the leaf nodes of a tree). */
	public List<Sample> getSamples() {
		if (samples != null) {
			return Collections.unmodifiableList(samples);
		}
		List<Sample> all = new ArrayList<>();
		if (tree != null) {
			for (Dataset node : tree.getNodes(true)) {
				for (Sample s : node) {
					all.add(s);
				}
			}
		}
		return all;
	}
}
