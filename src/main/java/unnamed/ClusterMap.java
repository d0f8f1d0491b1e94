package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import app.storage.EntryFilter;
import model.Point2;
import model.Point2d2;

/**
 * Groups points by the cells of a square grid: every cell with enough points is a {@link Cluster};
 * {@link #merge()} joins clusters whose cells lie within a gap of each other into one group.
 * The grid covers [origin, origin + size) with cells of {@code cellSize}; without rows it is split
 * along x only.
 */
public class ClusterMap {

	private final Point2 origin;
	private final int size;
	private final int cellSize;
	private final double gap;
	private final boolean rows;
	private final int cellsPerRow;
	private Map<Integer, List<Cluster>> groups = new TreeMap<>();

	/**
	 * @param origin the lowest corner of the grid
	 * @param size the extent of the grid
	 * @param cellSize the extent of a cell
	 * @param gap the largest distance, in cells, of two clusters that {@link #merge()} joins
	 * @param rows whether the grid is split along y too
	 */
	public ClusterMap(Point2 origin, int size, int cellSize, double gap, boolean rows) {
		this.origin = new Point2(origin);
		this.size = size;
		this.cellSize = Math.max(1, cellSize);
		this.gap = gap;
		this.rows = rows;
		this.cellsPerRow = (size + this.cellSize - 1) / this.cellSize;
	}

	/** The cell of the point, -1 when it lies outside the grid. */
	int cellOf(Point2d2 p) {
		double dx = p.x - origin.x;
		double dy = p.y - origin.y;
		if (dx < 0 || dx >= size || (rows && (dy < 0 || dy >= size))) {
			return -1;
		}
		int cx = (int) (dx / cellSize);
		int cy = rows ? (int) (dy / cellSize) : 0;
		return cy * cellsPerRow + cx;
	}

	/**
	 * Puts the points into their cells; each cell with at least {@code minPoints} points becomes a
	 * cluster in a group of its own.
	 *
	 * @param filter takes the points to use (null: all)
	 * @param keep whether the clusters found before are kept
	 * @param log whether the clusters are written to the log
	 */
	public void cluster(List<Point2d2> points, int minPoints, EntryFilter<Point2d2> filter, boolean keep, boolean log) {
		Map<Integer, Cluster> cells = new TreeMap<>();
		if (keep) {
			for (List<Cluster> g : groups.values()) {
				for (Cluster c : g) {
					cells.put(c.getCell(), c);
				}
			}
		}
		for (Point2d2 p : points) {
			if (filter != null && !filter.accept(p)) {
				continue;
			}
			int cell = cellOf(p);
			if (cell >= 0) {
				cells.computeIfAbsent(cell, Cluster::new).add(p);
			}
		}
		groups = new TreeMap<>();
		for (Cluster c : cells.values()) {
			if (c.getPoints().size() >= minPoints) {
				List<Cluster> g = new ArrayList<>();
				g.add(c);
				groups.put(c.getCell(), g);
			}
		}
		if (log) {
			Log.logger.debug(this);
		}
	}

	private boolean near(Cluster a, Cluster b) {
		int dx = Math.abs(a.getCell() % cellsPerRow - b.getCell() % cellsPerRow);
		int dy = Math.abs(a.getCell() / cellsPerRow - b.getCell() / cellsPerRow);
		return dx <= gap && dy <= gap;
	}

	/** Joins the groups that have clusters within the gap of each other. */
	public void merge() {
		List<List<Cluster>> list = new ArrayList<>(groups.values());
		int n = list.size();
		int[] parent = new int[n];
		for (int i = 0; i < n; i++) {
			parent[i] = i;
		}
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				if (touches(list.get(i), list.get(j))) {
					int ri = find(parent, i), rj = find(parent, j);
					parent[Math.max(ri, rj)] = Math.min(ri, rj);
				}
			}
		}
		Map<Integer, List<Cluster>> merged = new TreeMap<>();
		for (int i = 0; i < n; i++) {
			int root = find(parent, i);
			int key = list.get(root).get(0).getCell();
			merged.computeIfAbsent(key, k -> new ArrayList<>()).addAll(list.get(i));
		}
		groups = merged;
	}

	private boolean touches(List<Cluster> a, List<Cluster> b) {
		for (Cluster x : a) {
			for (Cluster y : b) {
				if (near(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	private static int find(int[] parent, int i) {
		while (parent[i] != i) {
			parent[i] = parent[parent[i]];
			i = parent[i];
		}
		return i;
	}

	/** Drops empty clusters and groups and numbers the groups 0, 1, ... in the order of their first cell. */
	public void compact() {
		Map<Integer, List<Cluster>> compacted = new TreeMap<>();
		int key = 0;
		for (List<Cluster> g : groups.values()) {
			List<Cluster> kept = new ArrayList<>();
			for (Cluster c : g) {
				if (!c.getPoints().isEmpty()) {
					kept.add(c);
				}
			}
			if (!kept.isEmpty()) {
				kept.sort((a, b) -> Integer.compare(a.getCell(), b.getCell()));
				compacted.put(key++, kept);
			}
		}
		groups = compacted;
	}

	/** The groups of clusters by their key. */
	public Map<Integer, List<Cluster>> getClusters() {
		return Collections.unmodifiableMap(groups);
	}

	/**
	 * Writes a PNG picture of the groups: one column per cell along x, as high as its share of the
	 * largest point count, coloured by group.
	 *
	 * @param file the file
	 * @param height the height of the picture
	 * @return whether it was written
	 */
	public boolean writeImage(String file, int height) {
		int h = Math.max(1, height);
		BufferedImage image = new BufferedImage(Math.max(1, cellsPerRow * cellSize), h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), h);
		int max = 1;
		for (List<Cluster> group : groups.values()) {
			for (Cluster c : group) {
				max = Math.max(max, c.getPoints().size());
			}
		}
		int index = 0;
		for (List<Cluster> group : groups.values()) {
			g.setColor(Color.getHSBColor((index++ * 0.618034f) % 1f, 0.8f, 0.8f));
			for (Cluster c : group) {
				int bar = Math.max(1, c.getPoints().size() * h / max);
				g.fillRect((c.getCell() % cellsPerRow) * cellSize, h - bar, cellSize, bar);
			}
		}
		g.dispose();
		try {
			return ImageIO.write(image, "png", new File(file));
		} catch (IOException e) {
			Log.logger.error(file + ": " + e.getMessage());
			return false;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Integer, List<Cluster>> e : groups.entrySet()) {
			sb.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
		}
		return sb.toString();
	}
}
