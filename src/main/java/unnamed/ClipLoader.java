package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The clips read from a clip file (see {@link ClipLoadContext}).
 */
public class ClipLoader implements Iterable<Clip> {

	private final List<Clip> clips;

	public ClipLoader(final List<Clip> clips) {
		this.clips = new ArrayList<>(clips);
	}

	@Override
	public Iterator<Clip> iterator() {
		return clips.iterator();
	}

	public int size() {
		return clips.size();
	}
}
