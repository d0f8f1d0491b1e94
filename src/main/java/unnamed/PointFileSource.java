package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.regex.Pattern;

import dialog.ItemFilter;
import model.Matrix4;
import model.Point32;
import storage.PickFilters;

/**
 * The source of the points of a session ({@link ItemHolder#getSource()}): loads text point files (lines of
 * "x y z [quality ...]", other lines skipped) into the session's frame, keeps the points the filters accept and
 * marks those the pick filter allows to be picked (a point without a quality value can be picked). See
 * FileLoadTask.
 */
public class PointFileSource implements NodeSource {

	/** key of the number of points kept by a load in its result */
	public static final String COUNT = "count";
	/** key of the bounds ({@link Transform}) of the points kept by a load in its result */
	public static final String BOUNDS = "bounds";

	/** what separates the numbers of a line */
	private static final Pattern SEPARATORS = Pattern.compile("[\\s,;]+");

	private final List<Point32> points = new ArrayList<>();
	private final BitSet pickable = new BitSet();

	/**
	 * Loads a text point file.
	 *
	 * @param filters    the points kept are those all filters accept
	 * @param append     true to keep the points loaded before, false to replace them
	 * @param maxPoints  the most points kept by this load, 0 for no limit
	 * @param file       the file
	 * @param task       the task that loads (its progress is set, a cancel ends the load), may be null
	 * @param session    the session whose frame the points are taken into, null for world coordinates
	 * @param pickFilter which points can be picked, null for all
	 * @param callback   told about the progress and the end, may be null
	 * @return the number of points kept ({@link #COUNT}) and their bounds ({@link #BOUNDS}), null when the
	 *         file cannot be read
	 */
	public synchronized Attributes2 load(List<ItemFilter> filters, boolean append, int maxPoints, Path file,
			Element2<?> task, ItemRef session, PickFilters pickFilter, LoadCallback callback) {
		final List<Point32> before = new ArrayList<>(points);
		final BitSet beforePickable = (BitSet) pickable.clone();
		if (!append) {
			points.clear();
			pickable.clear();
		}
		final Matrix4 toFrame = session != null ? session.getMatrix(true) : null;
		final Transform bounds = new Transform();
		int count = 0;
		int percent = 0;
		try (BufferedReader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			final long size = Math.max(1L, Files.size(file));
			long read = 0;
			String line;
			while ((line = in.readLine()) != null && (maxPoints <= 0 || count < maxPoints)) {
				if (task != null && task.isCancelled()) {
					break;
				}
				read += line.length() + 1;
				final Parsed p = parse(line);
				if (p != null && accepts(filters, p)) {
					final int quality = p.w;
					final Point32 q = new Point32(p.x, p.y, p.z);
					if (toFrame != null) {
						toFrame.transform(q);
					}
					if (pickFilter == null || p.w == Integer.MAX_VALUE || pickFilter.accepts(quality)) {
						pickable.set(points.size());
					}
					points.add(q);
					bounds.include(q);
					count++;
				}
				final int now = (int) Math.min(100L, 100L * read / size);
				if (now != percent) {
					percent = now;
					if (task != null) {
						task.getProgressMonitor().setValue(percent);
					}
					if (callback != null) {
						callback.progress(file, percent);
					}
				}
			}
		} catch (IOException e) {
			Log.logger.warn("cannot read " + file + ": " + e.getMessage());
			points.clear();
			points.addAll(before);
			pickable.clear();
			pickable.or(beforePickable);
			return null;
		}
		if (callback != null) {
			callback.loaded(file, count);
		}
		final Attributes2 result = new Attributes2();
		result.put(COUNT, count);
		result.put(BOUNDS, bounds);
		return result;
	}

	/** The points loaded, in the session's frame. */
	public synchronized List<Point32> getPoints() {
		return new ArrayList<>(points);
	}

	/** @return whether the loaded point of the index can be picked */
	public synchronized boolean isPickable(int index) {
		return pickable.get(index);
	}

	private static boolean accepts(List<ItemFilter> filters, Point32 p) {
		if (filters != null) {
			for (ItemFilter f : filters) {
				if (!f.accepts(p)) {
					return false;
				}
			}
		}
		return true;
	}

	/** @return the point of a line of at least three numbers (quality in w, MAX_VALUE when none), else null */
	private static Parsed parse(String line) {
		final String[] parts = SEPARATORS.split(line.trim());
		if (parts.length < 3) {
			return null;
		}
		try {
			final Parsed p = new Parsed(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
			p.w = parts.length > 3 ? (int) Math.round(Double.parseDouble(parts[3])) : Integer.MAX_VALUE;
			return p;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** A point read from a line with its quality. */
	private static final class Parsed extends Point32 {
		private static final long serialVersionUID = 1L;
		int w;

		Parsed(double x, double y, double z) {
			super(x, y, z);
		}
	}
}
