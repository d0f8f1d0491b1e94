/*
 * Runs ShapeSlicer.buildContour for one task on a SwingWorker background thread, using the
 * parameters stored at construction. A non-null result goes into the shared results map under the
 * task number. The task's flag in the finished map is set in every case, so a caller watching
 * those flags learns when each of several tasks has ended.
 */
package unnamed;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingWorker;

import model.XyPoint;

/**
 * Fits the sections of one slab size in the background (see ShapeSlicer.fitContour): the result goes into the
 * shared map under the task's number, and the task's flag is set when it is done (also when it failed).
 */
public class TraceTask extends SwingWorker<ContourSet, Void> {
	private final Object owner;
	private final Path path;
	private final double size;
	private final Ray frame;
	private final double minSize;
	private final List<Sample> samples;
	private final String name;
	private final double width;
	private final double depth;
	private final double spread;
	private final XyPoint anchor;
	private final boolean flag;
	private final Map<Integer, AtomicBoolean> finished;
	private final int number;
	private final Map<Integer, ContourSet> results;

	public TraceTask(Object owner, Path path, double size, Ray frame, double minSize, List<Sample> samples, String name,
			double width, double depth, double spread, XyPoint anchor, boolean flag, Map<Integer, AtomicBoolean> finished,
			int number, Map<Integer, ContourSet> results) {
		this.owner = owner;
		this.path = path;
		this.size = size;
		this.frame = frame;
		this.minSize = minSize;
		this.samples = samples;
		this.name = name;
		this.width = width;
		this.depth = depth;
		this.spread = spread;
		this.anchor = anchor;
		this.flag = flag;
		this.finished = finished;
		this.number = number;
		this.results = results;
	}

	@Override
	protected ContourSet doInBackground() {
		try {
			// The contour name joins the task name and number, e.g. name "slab" with number 3
			// gives "slab_3".
			ContourSet set = ShapeSlicer.buildContour(frame, width, minSize, samples, name + "_" + number, size, depth,
					spread, anchor, flag, path, size, Environment.angleLimit);
			if (set != null) {
				// The results map is shared with other tasks, so each put locks the map itself.
				synchronized (results) {
					results.put(number, set);
				}
			}
			return set;
		} catch (RuntimeException e) {
			Log.logger.error("trace " + name + ": " + e);
			return null;
		} finally {
			// finished must already hold an AtomicBoolean for this number. Because the set runs in
			// finally, the flag is set even after an exception.
			finished.get(number).set(true);
		}
	}
}
